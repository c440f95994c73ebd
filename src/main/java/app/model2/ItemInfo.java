/*
 * Holds one item's display and ordering data in public fields and carries it between Android
 * components through a Parcel. The default constructor sets starting values, writeToParcel
 * flattens the fields, and the Parcel constructor, reached through CREATOR, reads them back in the
 * same sequence.
 */
package app.model2;

import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 응용 프로그램 아이템 정보 클래스
 *
 */
public class ItemInfo implements Parcelable {

	public int version;

	public String title;

	public int type;
	public int flag;
	public int level;
	public int sortOrder;
	public int count;

	public String url;
	public String summary;
	public String description;

	public String name;

	public String tag;
	public String thumbnailPath;

	public Bitmap icon;

	public ItemInfo() {
		title = StringDecryptor.decryptString(new byte[] {}, 0x5b);
		type = 0;
		flag = 1;
		level = 0;
		version = 1;
		count = 1;
		url = StringDecoder.decode(new byte[] {}, 0xc9);
		summary = "";
		description = "";
		name = null;
		icon = null;
		thumbnailPath = null;
		sortOrder = 1;
	}

	/**
	 * Reads must follow writeToParcel's order exactly: title, url, four ints, version, summary,
	 * description, name, tag, thumbnailPath, icon, sortOrder. Swapping any two shifts every later
	 * value.
	 */
	public ItemInfo(Parcel in) {
		title = in.readString();

		url = in.readString();

		type = in.readInt();
		flag = in.readInt();
		level = in.readInt();
		count = in.readInt();

		version = in.readInt();
		summary = in.readString();
		description = in.readString();

		name = in.readString();
		tag = in.readString();

		thumbnailPath = in.readString();

		// The Bitmap class loader lets the parcel rebuild the icon that writeParcelable stored.
		icon = in.readParcelable(Bitmap.class.getClassLoader());
		sortOrder = in.readInt();
	}

	public static final Parcelable.Creator<ItemInfo> CREATOR = new Parcelable.Creator<ItemInfo>() {
		@Override
		public ItemInfo createFromParcel(Parcel in) {
			return new ItemInfo(in);
		}

		@Override
		public ItemInfo[] newArray(int size) {
			return new ItemInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero reports no file descriptors among the flattened contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);

		dest.writeString(url);

		dest.writeInt(type);
		dest.writeInt(this.flag);

		dest.writeInt(level);
		dest.writeInt(count);

		dest.writeInt(version);

		dest.writeString(summary);
		dest.writeString(description);

		dest.writeString(name);
		dest.writeString(tag);

		dest.writeString(thumbnailPath);
		dest.writeParcelable(icon, 0);

		// sortOrder is written last, so a new field must go at the same position here and in the
		// Parcel constructor.
		dest.writeInt(sortOrder);
	}
}
