/*
 * Adapts a list of StoreCat items for a list view, showing each item's store name in a row
 * inflated from the layout resource given to the constructor.
 */
package net.pelvenex.trgovine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StoreAdapterCat extends ArrayAdapter<StoreCat> {

	LayoutInflater vi;
	ViewHolder holder;
	int Resource;
	ArrayList<StoreCat> storeList;

	public StoreAdapterCat(Context context, int resource,
			ArrayList<StoreCat> storeList) {
		super(context, resource, storeList);
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		this.storeList = storeList;

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		// Rows are inflated only when no recycled view is passed in, and the holder is stored as
		// the view's tag so that reused rows skip the findViewById lookup.
		if (v == null) {
			holder = new ViewHolder();
			v = vi.inflate(Resource, null);
			holder.store_name = (TextView) v
					.findViewById(R.id.txt_all_stores_name);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Position indexes the list passed to the constructor, which is the same list handed to
		// the superclass.
		holder.store_name.setText(storeList.get(position).getStore_name());

		return v;
	}

	static class ViewHolder {
		public TextView store_name;
		public TextView store_id;
	}
}
