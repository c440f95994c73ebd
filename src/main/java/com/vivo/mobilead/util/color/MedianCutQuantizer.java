package com.vivo.mobilead.util.color;

import app.text.decrypt.StringDecoder;

import android.graphics.Color;

import androidx.palette.graphics.Palette;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * A color quantizer based on the median-cut algorithm.
 *
 * <p>The color space is represented as a 3-dimensional cube with each dimension being an RGB
 * component. The cube is then repeatedly divided until we have reduced the color space to the
 * requested number of colors. An average color is then generated from each cube.
 */
public final class MedianCutQuantizer {

    private static final Comparator<ColorBox> volumeComparator = new Comparator<ColorBox>() {
        @Override
        public int compare(ColorBox lhs, ColorBox rhs) {
            return rhs.getVolume() - lhs.getVolume();
        }
    };
    public final Palette.Filter[] filters;
    public final int[] colors;
    public final int[] histogram;
    private final float[] tmpHsl = new float[3];
    public final List<Palette.Swatch> swatches;

    public MedianCutQuantizer(int[] pixels, int maxColors, Palette.Filter[] filters) {
        this.filters = filters;
        histogram = new int[1 << (QUANTIZE_WORD_WIDTH * 3)];
        for (int i = 0; i < pixels.length; i++) {
            final int quantizedColor = quantizeColor(pixels[i]);
            // Now update our pixels and histogram
            pixels[i] = quantizedColor;
            histogram[quantizedColor]++;
        }

        int distinctColorCount = 0;
        for (int color = 0; color < histogram.length; color++) {
            if (histogram[color] > 0 && shouldIgnore(color)) {
                histogram[color] = 0;
            }
            if (histogram[color] > 0) {
                distinctColorCount++;
            }
        }
        colors = new int[distinctColorCount];
        int distinctColorIndex = 0;
        for (int color = 0; color < histogram.length; color++) {
            if (histogram[color] > 0) {
                colors[distinctColorIndex++] = color;
            }
        }

        if (distinctColorCount <= maxColors) {
            // The image has fewer colors than the maximum requested, so just return the colors
            swatches = new ArrayList<>();
            for (int color : colors) {
                swatches.add(new Palette.Swatch(quantizedToRgb(color), histogram[color]));
            }
        } else {
            // We need use quantize the colors
            swatches = medianCut(maxColors);
        }
    }

    private static int quantizeColor(int color) {
        int r = scaleComponent(Color.red(color), 8, QUANTIZE_WORD_WIDTH);
        int g = scaleComponent(Color.green(color), 8, QUANTIZE_WORD_WIDTH);
        int b = scaleComponent(Color.blue(color), 8, QUANTIZE_WORD_WIDTH);
        return r << (QUANTIZE_WORD_WIDTH + QUANTIZE_WORD_WIDTH) | g << QUANTIZE_WORD_WIDTH | b;
    }

    public List<Palette.Swatch> getSwatches() {
        return swatches;
    }

    private List<Palette.Swatch> medianCut(int maxColors) {
        final PriorityQueue<ColorBox> priorityQueue = new PriorityQueue<>(maxColors, volumeComparator);

        priorityQueue.offer(new ColorBox(0, colors.length - 1));

        // To start, offer a box which contains all of the colors
        // Then split the boxes until we have enough boxes, or there are no more boxes to split
        splitBoxes(priorityQueue, maxColors);

        // Finally, return the average colors of the color boxes
        return collectSwatches(priorityQueue);
    }

    private void splitBoxes(final PriorityQueue<ColorBox> queue, final int maxSize) {
        while (queue.size() < maxSize) {
            final ColorBox colorBox = queue.poll();
            if (colorBox != null && colorBox.canSplit()) {
                // First split the box, and offer the result
                queue.offer(colorBox.split());
                // Then offer the box back
                queue.offer(colorBox);
            } else {
                // If we get here then there are no more boxes to split, so return
                return;
            }
        }
    }

    private List<Palette.Swatch> collectSwatches(Collection<ColorBox> colorBoxes) {
        final List<Palette.Swatch> swatches = new ArrayList<>(colorBoxes.size());
        for (ColorBox vbox : colorBoxes) {
            final Palette.Swatch swatch = vbox.getAverageColor();
            if (!isFilteredSwatch(swatch)) {
                swatches.add(swatch);
            }
        }
        return swatches;
    }


    private boolean shouldIgnore(int color) {
        int rgb = quantizedToRgb(color);
        ColorUtils.colorToHsl(rgb, tmpHsl);
        return passesFilters(rgb, tmpHsl);
    }

    private boolean isFilteredSwatch(Palette.Swatch swatch) {
        return passesFilters(swatch.getRgb(), swatch.getHsl());
    }


    private boolean passesFilters(int rgb, float[] hsl) {
        if (filters != null && filters.length > 0) {
            for (int i = 0, count = filters.length; i < count; i++) {
                if (!filters[i].isAllowed(rgb, hsl)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void reorderChannels(int[] colors, int betweenIndex, int lowerIndex, int upperIndex) {
        switch (betweenIndex) {
            case COMPONENT_GREEN:
                for (int i = lowerIndex; i <= upperIndex; i++) {
                    final int color = colors[i];
                    colors[i] = extractGreen(color) << (QUANTIZE_WORD_WIDTH + QUANTIZE_WORD_WIDTH)
                            | extractRed(color) << QUANTIZE_WORD_WIDTH
                            | extractBlue(color);
                }
                break;

            case COMPONENT_BLUE:
                for (int i = lowerIndex; i <= upperIndex; i++) {
                    final int color = colors[i];
                    colors[i] = extractBlue(color) << (QUANTIZE_WORD_WIDTH + QUANTIZE_WORD_WIDTH)
                            | extractGreen(color) << QUANTIZE_WORD_WIDTH
                            | extractRed(color);
                }
                break;
        }
    }

    public static int quantizedComponentsToRgb(int compactR, int compactG, int compactB) {
        int r = scaleComponent(compactR, QUANTIZE_WORD_WIDTH, 8);
        int g = scaleComponent(compactG, QUANTIZE_WORD_WIDTH, 8);
        int b = scaleComponent(compactB, QUANTIZE_WORD_WIDTH, 8);
        return Color.rgb(r, g, b);
    }

    private static int quantizedToRgb(int quantizedColor) {
        final int r = extractRed(quantizedColor);
        final int g = extractGreen(quantizedColor);
        final int b = extractBlue(quantizedColor);
        return quantizedComponentsToRgb(r, g, b);
    }

    private static final int QUANTIZE_WORD_WIDTH = 5;

    // Axis identifiers used when reordering channels for sorting
    private static final int COMPONENT_RED = -3;

    private static final int COMPONENT_GREEN = -2;

    private static final int COMPONENT_BLUE = -1;


    public static int scaleComponent(int componentValue, int oldWidth, int newWidth) {
        if (newWidth <= oldWidth) {
            componentValue = componentValue >> (oldWidth - newWidth);
        } else {
            componentValue = componentValue << (newWidth - oldWidth);
        }
        return componentValue & ((1 << newWidth) - 1);
    }

    public static int extractRed(int quantizedColor) {
        return (quantizedColor >> (QUANTIZE_WORD_WIDTH + QUANTIZE_WORD_WIDTH))
                & ((1 << QUANTIZE_WORD_WIDTH) - 1);
    }

    public static int extractGreen(int quantizedColor) {
        return (quantizedColor >> QUANTIZE_WORD_WIDTH) & ((1 << QUANTIZE_WORD_WIDTH) - 1);
    }

    public static int extractBlue(int quantizedColor) {
        return quantizedColor & ((1 << QUANTIZE_WORD_WIDTH) - 1);
    }


    /**
     * Represents a tightly fitting box around a color space.
     */
    public class ColorBox {
        // lower and upper index are inclusive
        private int lowerIndex;
        private int upperIndex;
        // Population of pixels
        private int population;

        private int minRed;
        private int maxRed;
        private int minGreen;
        private int maxGreen;
        private int minBlue;
        private int maxBlue;

        public ColorBox(int lowerIndex, int upperIndex) {
            this.lowerIndex = lowerIndex;
            this.upperIndex = upperIndex;
            fitBox();
        }

        public final int getVolume() {
            return (maxRed - minRed + 1)
                    * (maxGreen - minGreen + 1)
                    * (maxBlue - minBlue + 1);
        }

        public final boolean canSplit() {
            return getColorCount() > 1;
        }

        public final int getColorCount() {
            return 1 + upperIndex - lowerIndex;
        }

        /**
         * Recompute the boundaries of this box to tightly fit the colors within the box.
         */
        public final void fitBox() {
            final int[] colors = MedianCutQuantizer.this.colors;
            final int[] hist = MedianCutQuantizer.this.histogram;

            // Reset the min and max to opposite values
            int minRed, minGreen, minBlue;
            minRed = minGreen = minBlue = Integer.MAX_VALUE;
            int maxRed, maxGreen, maxBlue;
            maxRed = maxGreen = maxBlue = Integer.MIN_VALUE;
            int count = 0;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                count += hist[color];

                final int r = extractRed(color);
                final int g = extractGreen(color);
                final int b = extractBlue(color);

                if (r > maxRed) {
                    maxRed = r;
                }
                if (r < minRed) {
                    minRed = r;
                }
                if (g > maxGreen) {
                    maxGreen = g;
                }
                if (g < minGreen) {
                    minGreen = g;
                }
                if (b > maxBlue) {
                    maxBlue = b;
                }
                if (b < minBlue) {
                    minBlue = b;
                }
            }

            this.minRed = minRed;
            this.maxRed = maxRed;
            this.minGreen = minGreen;
            this.maxGreen = maxGreen;
            this.minBlue = minBlue;
            this.maxBlue = maxBlue;
            this.population = count;
        }

        /**
         * Split this color box at the mid-point along it's longest dimension
         *
         * @return the new ColorBox
         */
        public final ColorBox split() {
            if (!canSplit()) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 130));
            }
            final int splitPoint = findSplitPoint();

            ColorBox newBox = new ColorBox(splitPoint + 1, upperIndex);

            // Now change this box's upperIndex and recompute the color boundaries
            upperIndex = splitPoint;
            fitBox();

            return newBox;
        }

        /**
         * @return the dimension which this box is largest in
         */
        public final int getLongestAxis() {
            final int redLength = maxRed - minRed;
            final int greenLength = maxGreen - minGreen;
            final int blueLength = maxBlue - minBlue;

            if (redLength >= greenLength && redLength >= blueLength) {
                return COMPONENT_RED;
            } else if (greenLength >= redLength && greenLength >= blueLength) {
                return COMPONENT_GREEN;
            } else {
                return COMPONENT_BLUE;
            }
        }

        /**
         * Finds the point within this box's lowerIndex and upperIndex index of where to split.
         *
         * @return the index of where to split.
         */
        public final int findSplitPoint() {
            final int longestDimension = getLongestAxis();
            final int[] colors = MedianCutQuantizer.this.colors;
            final int[] hist = MedianCutQuantizer.this.histogram;

            // We need to sort the colors in this box based on the longest dimension.
            // This way we know which colors will go into the low side of the box, and
            // which will go into the high side of the box.
            reorderChannels(colors, longestDimension, lowerIndex, upperIndex);
            Arrays.sort(colors, lowerIndex, upperIndex + 1);
            reorderChannels(colors, longestDimension, lowerIndex, upperIndex);

            final int midPoint = population / 2;
            for (int i = lowerIndex, count = 0; i <= upperIndex; i++) {
                count += hist[colors[i]];
                if (count >= midPoint) {
                    return Math.min(upperIndex - 1, i);
                }
            }

            return lowerIndex;
        }

        /**
         * @return the average color of this box.
         */
        public final Palette.Swatch getAverageColor() {
            final int[] colors = MedianCutQuantizer.this.colors;
            final int[] hist = MedianCutQuantizer.this.histogram;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int totalPopulation = 0;

            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = colors[i];
                final int colorPopulation = hist[color];

                totalPopulation += colorPopulation;
                redSum += colorPopulation * extractRed(color);
                greenSum += colorPopulation * extractGreen(color);
                blueSum += colorPopulation * extractBlue(color);
            }

            final int redMean, greenMean, blueMean;
            if (totalPopulation != 0) {
                redMean = Math.round(redSum / (float) totalPopulation);
                greenMean = Math.round(greenSum / (float) totalPopulation);
                blueMean = Math.round(blueSum / (float) totalPopulation);
            } else {
                redMean = greenMean = blueMean = 0;
            }

            return new Palette.Swatch(quantizedComponentsToRgb(redMean, greenMean, blueMean), totalPopulation);
        }
    }
}
