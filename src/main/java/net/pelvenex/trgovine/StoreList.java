/*
 * Writes a list of Stores into an Android Parcel and rebuilds it from one, so the list can be
 * passed between components. writeToParcel writes the count and then nine strings per store. The
 * Parcel constructor used by CREATOR reads them back in the same order.
 */
package net.pelvenex.trgovine;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class StoreList extends ArrayList<Stores> implements Parcelable {

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public StoreList createFromParcel(Parcel in) {
			return new StoreList(in);
		}

		public Object[] newArray(int size) {
			return null;
		}
	};

	private static final long serialVersionUID = 8831595802067742720L;

	public StoreList() {
	}

	public StoreList(Parcel in) {
		this.readFromParcel(in);
	}

	// Parcelling part
	private void readFromParcel(Parcel in) {
		// Clearing first means the parcel's stores replace any items already present rather than
		// being appended to them.
		clear();

		int n = in.readInt();
		for (int i = 0; i < n; i++) {
			Stores s = new Stores();
			// Fields are read in exactly the order writeToParcel writes them, so reordering either
			// side would shift values into the wrong fields, such as a latitude landing in the
			// longitude.
			s.setLat(in.readString());
			s.setLon(in.readString());
			s.setName(in.readString());
			s.setAddress(in.readString());
			s.setCity(in.readString());
			s.setPhone(in.readString());
			s.setWorking_time_today(in.readString());
			s.setMain_cat_name(in.readString());
			s.setDistance(in.readString());
			this.add(s);
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {

		int n = this.size();
		// The count goes first so readFromParcel knows how many nine-string groups follow, and an
		// empty list writes only the integer 0.
		out.writeInt(n);
		for (int i = 0; i < n; i++) {
			Stores s = this.get(i);

			out.writeString(s.getLat());
			out.writeString(s.getLon());
			out.writeString(s.getName());
			out.writeString(s.getAddress());
			out.writeString(s.getCity());
			out.writeString(s.getPhone());
			out.writeString(s.getWorking_time_today());
			out.writeString(s.getMain_cat_name());
			out.writeString(s.getDistance());
		}
	}
}
