/*
 * Adapts a list of Store objects to list rows and filters them by a case-insensitive prefix of the
 * store name. Two references start as the caller's list: origStoreList stays fixed while storeList
 * is replaced by each filter result, and getCount, getItem, getItemId and getView all read
 * storeList. Because the caller's own list is held, stores added to it later show up after
 * notifyDataSetChanged. resetData points storeList back at the full list, which MyCityActivity
 * calls when the filter text gets shorter, since each filter pass searches only the current
 * storeList.
 */
package net.pelvenex.trgovine;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/*
 * Adapter Class
 */
public class StoreAdapter extends ArrayAdapter<Store> implements Filterable {

	/**
	 * The list as handed in; only resetData copies it back into storeList, and the
	 * empty-constraint count uses its size.
	 */
	private List<Store> origStoreList;

	private List<Store> storeList;
	private Context context;
	private Filter storeFilter;

	int Resource;
	private class ViewHolder {
		public TextView store_name;
		public TextView store_address;
		public TextView store_distance;
	}

	public StoreAdapter(Context ctx, int resource, List<Store> objects) {
		super(ctx, resource, objects);
		storeList = objects;
		context = ctx;
		origStoreList = objects;
		Resource = resource;
	}

	@Override
	public int getCount() {
		return storeList.size();
	}

	@Override
	public Store getItem(int position) {
		return storeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the Store's hashCode, so they follow the store rather than its
		// position.
		return storeList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(Resource, null);

			holder.store_name = (TextView) v
					.findViewById(R.id.txt_all_stores_name);
			holder.store_address = (TextView) v
					.findViewById(R.id.txt_all_stores_count);
			holder.store_distance = (TextView) v
					.findViewById(R.id.txt_store_distance);
			
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		Store st = storeList.get(position);

		holder.store_name.setText(st.getStore_name());
		holder.store_address.setText(st.getStore_address() + ", " + st.getStore_city());
		
		// set store distance
		if (st.getStore_distance() <= 1.5 ) {
			// Colour by distance: up to 1.5 green, over 1.5 up to 3.5 orange, above 3.5 red; e.g.
			// 2.0 gives orange text "~ 2.0km". The blue branch is reached only for NaN.
			holder.store_distance.setTextColor(Color.parseColor("#9fb46a"));
		}
		else if (st.getStore_distance() > 1.5 && st.getStore_distance() <= 3.5) {
			holder.store_distance.setTextColor(Color.parseColor("#ffae00"));
		}
		else if (st.getStore_distance() > 3.5) {
			holder.store_distance.setTextColor(Color.parseColor("#ff6b5f"));
		}
		else {
			holder.store_distance.setTextColor(Color.parseColor("#6aafda"));
		}
		
		holder.store_distance.setText("~ " + String.valueOf(st.getStore_distance()) + "km"); // sth to show distance

		return v;
	}

	// set default Data on backspace
	public void resetData() {
		storeList = origStoreList;
	}

	@Override
	public Filter getFilter() {
		if (storeFilter == null)
			storeFilter = new StoreFilter();

		return storeFilter;
	}

	private class StoreFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			// in case of empty constraint
			if (constraint == null || constraint.length() == 0) {
				// An empty constraint keeps the current storeList, which may still be a filtered
				// subset, while count reports the size of the full list.
				results.values = storeList;
				results.count = origStoreList.size();
			}

			// constraint is not empty
			else {
				List<Store> filteredStoreList = new ArrayList<Store>();

				// Searches the current storeList, not origStoreList, so each pass narrows the last
				// result: after "ko" keeps only names starting with KO, typing "kon" searches just
				// those.
				for (Store p : storeList) {
					if (p.getStore_name().toUpperCase()
							.startsWith(constraint.toString().toUpperCase())) {
						filteredStoreList.add(p);
					}
				}

				// update store List with filtered values
				results.values = filteredStoreList;
				results.count = filteredStoreList.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// no match: keep the current list and invalidate the view
			if (results.count == 0) {
				// With zero matches storeList is left as it was, so the rows of the previous
				// result stay in the adapter.
				notifyDataSetInvalidated();
			} else {
				storeList = (List<Store>) results.values;
				notifyDataSetChanged();
			}
		}

	}

}
