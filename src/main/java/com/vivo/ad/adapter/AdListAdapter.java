/*
 * Backs a list of ad entries with one row view per entry, each showing an optional icon, a title,
 * an optional description, an arrow and a bottom divider. updateData replaces the entries and the
 * display mode, and getView builds or recycles a row through a ViewHolder stored in the row's tag.
 * Icons load asynchronously, and each icon view is tagged with its URL so that a late callback
 * only touches a row still bound to that URL. When setShowFooter is on, the last row is restyled
 * as a clickable footer and not as an ordinary entry.
 */
package com.vivo.ad.adapter;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.ViewIdGenerator;
import com.vivo.mobilead.util.loader.ResourceLoader;
import com.vivo.mobilead.util.loader.callback.ImageLoadCallback;

import java.util.ArrayList;

public class AdListAdapter extends BaseAdapter {
    /**
     * Holds the most recent non-empty list passed to updateData; getCount, getItem and the
     * last-row checks all read it.
     */
    private ArrayList<AdItem> items = new ArrayList();
    private Context context;
    /**
     * When true, the row at getCount() - 1 is drawn as the footer and not as a normal entry.
     */
    private boolean showFooter;
    /**
     * Mode 0 keeps a missing icon INVISIBLE so that it still takes space; any other value makes it
     * GONE so that it takes none.
     */
    private int mode;

    public AdListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Static accessor used by the icon load callback, so that a failed load reads the mode current
     * at callback time and not the mode at bind time.
     */
    public static int getMode(AdListAdapter adapter) {
        return adapter.mode;
    }

    public int getCount() {
        return items.size();
    }

    public AdItem getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is simply the position, so ids are stable only until updateData replaces the list.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Delegates to getItemView; the parent is not used when the row is built.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView);
    }

    /**
     * A null or empty list leaves the current items and the view untouched and sends no
     * notification, but the mode is still replaced, so it only shows once a later bind runs.
     */
    public void updateData(ArrayList<AdItem> arrayList, int mode) {
        this.mode = mode;
        if (null != arrayList && arrayList.size() > 0) {
            items.clear();
            items.addAll(arrayList);
            notifyDataSetChanged();
        }
    }

    /**
     * On first use it builds the row tree and caches the child views in a ViewHolder; on reuse it
     * reads that holder back from the tag. Every visual property is then reset for this position,
     * because a recycled row may still carry the state of a footer or of another entry.
     */
    private View getItemView(int position, View convertView) {
        View rootView;
        ViewHolder holder;
        if (convertView == null) {
            RelativeLayout itemLayout = new RelativeLayout(context);
            rootView = itemLayout;
            // The row height is fixed, and the text container uses MATCH_PARENT height with
            // vertical gravity so that one- and two-line rows stay centred.
            RelativeLayout.LayoutParams rootLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 67.6f));
            itemLayout.setLayoutParams(rootLayout);

            RelativeLayout.LayoutParams arrowLayout;
            ImageView arrowView = new ImageView(context);
            arrowView.setId(ViewIdGenerator.generateViewId());
            // The drawable name comes from a decoded string and is looked up through
            // ResourceUtils.
            arrowView.setImageDrawable(ResourceUtils.getDrawable(context, StringDecryptor.decryptString(new byte[]{}, 85)));
            arrowLayout = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67f), DensityUtils.dp2px(context, 13.27f));
            arrowLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            arrowLayout.addRule(RelativeLayout.CENTER_VERTICAL);
            arrowLayout.leftMargin = DensityUtils.dp2px(context, 20.53f);
            arrowLayout.rightMargin = DensityUtils.dp2px(context, 20.53f);
            itemLayout.addView(arrowView, arrowLayout);


            ImageView iconView = new ImageView(context);
            iconView.setId(ViewIdGenerator.generateViewId());
            RelativeLayout.LayoutParams iconLayout = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 20));
            iconLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconLayout.addRule(RelativeLayout.CENTER_VERTICAL);
            iconLayout.leftMargin = DensityUtils.dp2px(context, 19.00f);
            // The icon stays hidden until a bitmap arrives; its space is still reserved so that
            // the text placed RIGHT_OF it has an anchor.
            iconView.setVisibility(View.INVISIBLE);
            itemLayout.addView(iconView, iconLayout);

            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams verticalLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(verticalLayout);
            container.setGravity(Gravity.CENTER_VERTICAL);

            TextView titleView = new TextView(context);
            titleView.setId(ViewIdGenerator.generateViewId());
            titleView.setTextColor(Color.BLACK);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            container.addView(titleView);

            TextView descriptionView = new TextView(context);
            descriptionView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 181)));
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            descriptionView.setSingleLine();
            descriptionView.setEllipsize(TextUtils.TruncateAt.END);
            container.addView(descriptionView);

            ViewGroup.LayoutParams containerLayout = container.getLayoutParams();
            // The container's LinearLayout params are copied into RelativeLayout params because
            // the row root is a RelativeLayout.
            RelativeLayout.LayoutParams horizontalLayout = new RelativeLayout.LayoutParams(containerLayout);
            horizontalLayout.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            horizontalLayout.leftMargin = DensityUtils.dpToPx(context, 17.0f);
            horizontalLayout.rightMargin = DensityUtils.dpToPx(context, 46.0f);
            itemLayout.addView(container, horizontalLayout);

            ImageView dividerView = new ImageView(context);
            dividerView.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 14)));
            RelativeLayout.LayoutParams dividerLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
            dividerLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            itemLayout.addView(dividerView, dividerLayout);

            // The holder keeps references to the children so that rebinding does not need view
            // lookups.
            holder = new ViewHolder();
            holder.titleView = titleView;
            holder.descriptionView = descriptionView;
            holder.dividerView = dividerView;
            holder.arrowView = arrowView;
            holder.rootView = rootView;
            holder.iconView = iconView;
            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (ViewHolder) rootView.getTag();
        }

        AdItem adItem = getItem(position);

        // Applied before the icon load starts, so a row with no icon URL keeps this visibility.
        if (mode == 0) {
            holder.iconView.setVisibility(View.INVISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        holder.titleView.setText(adItem.getTitle());
        // The color is reset on every bind because the footer branch below sets a different title
        // color.
        holder.titleView.setTextColor(Color.BLACK);

        // An empty or null description removes the second line entirely, so the title centres
        // alone.
        if (TextUtils.isEmpty(adItem.getDescription())) {
            holder.descriptionView.setVisibility(View.GONE);
        } else {
            holder.descriptionView.setText(adItem.getDescription());
            holder.descriptionView.setVisibility(View.VISIBLE);
        }

        final String iconUrl = adItem.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            // The URL is written to the tag before the load starts; the callbacks compare against
            // it to drop results meant for a row that has since been rebound.
            holder.iconView.setTag(iconUrl);
            holder.iconView.setVisibility(View.INVISIBLE);
            ResourceLoader.getInstance().loadWithListener(iconUrl, new ImageLoadCallback() {
                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    // Example: a row bound to URL A is recycled for URL B before A finishes; the
                    // tag now reads B, so A's bitmap is ignored.
                    Object tagObject = holder.iconView.getTag();
                    if (tagObject instanceof String) {
                        String tag = (String) tagObject;
                        if (TextUtils.equals(tag, iconUrl)) {
                            holder.iconView.setVisibility(View.VISIBLE);
                            holder.iconView.setImageBitmap(bitmap);
                        }
                    }
                }

                @Override
                public void onLoadFailed(VivoAdError vivoAdError) {
                    Object tagObject = holder.iconView.getTag();
                    if (tagObject instanceof String) {
                        String tag = (String) tagObject;
                        if (TextUtils.equals(tag, iconUrl)) {
                            // On failure, the icon falls back to the same hidden state that the
                            // mode selects at bind time.
                            if (getMode(AdListAdapter.this) == 0) {
                                holder.iconView.setVisibility(View.INVISIBLE);
                            } else {
                                holder.iconView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        } else {
            // Clearing the tag makes any pending callback for an earlier URL fail the instanceof
            // check and do nothing.
            holder.iconView.setTag(null);
        }

        // The arrow shows only for items with at least one feedback entry; otherwise it is
        // INVISIBLE and keeps its space.
        if (adItem.getFeedbacks() != null && adItem.getFeedbacks().size() > 0) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.INVISIBLE);
        }

        // Example: with 5 items, position 4 hides its divider and positions 0 to 3 show it.
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        // Reset for every bind, so that a recycled former footer row is not left clickable.
        holder.rootView.setClickable(false);

        // The footer overrides the title text and color, tints the icon, and hides the
        // description, arrow and divider.
        if (position == getCount() - 1 && showFooter) {
            holder.rootView.setClickable(true);
            holder.iconView.setColorFilter(ColorUtils.parseColor(StringDecryptor.decryptString(new byte[]{}, 76)));
            holder.titleView.setText(StringDecoder.decodeString(new byte[]{}, 147));
            holder.titleView.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 224)));
            holder.descriptionView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            // Ordinary rows always get a black tint, which undoes a footer tint left on a recycled
            // view.
            holder.iconView.setColorFilter(Color.BLACK);
        }

        return rootView;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * Plain holder stored as the row root's tag; its fields are filled once per row, when the row
     * is first built.
     */
    public static class ViewHolder {
        public TextView titleView;
        public TextView descriptionView;
        public ImageView dividerView;
        public ImageView arrowView;
        public View rootView;
        public ImageView iconView;
    }
}
