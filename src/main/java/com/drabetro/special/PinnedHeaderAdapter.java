/*
 * Wraps a CityAdapter to show cities grouped by initial letter under a pinned section header. The
 * constructor registers its observer, counts letter runs in the wrapped items, and builds parallel
 * arrays of labels and run lengths for a SimpleSectionIndexer. That indexer then answers the
 * section lookups used by getView, configurePinnedHeader and getPinnedHeaderState. Positions map
 * one to one onto the wrapped adapter, and most ListAdapter calls delegate to it.
 */
package com.drabetro.special;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drabetro.android.CityAdapter;
import com.drabetro.android.R;
import com.drabetro.model.City;

import java.util.HashMap;
import java.util.Map;

public class PinnedHeaderAdapter implements
AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ListAdapter, SectionIndexer, WrappedSectionAdapter{
	/** Wrapped adapter. */
	private final CityAdapter wrappedAdapter;
	
	/** Shadow the original observer to avoid duplicating data changes. */
	private final DataSetObserver observer = new SectionDataObserver(this);
	
	/** Number of sections in this list */
	private int sectionCount = 0;
	
	/** Cache of category objects */
	private final Map sectionCache = new HashMap();	
	
	/** Cache the total view type count to avoid synchronization */
	private int viewTypeCount;
	
	/**
	 * Inflates item rows in getView.
	 */
	protected final LayoutInflater inflater;
	
	/** A section array of labels */
	private String[] sections;
	
	/** an array of positions for each section */
	private int[] sectionPositions;
	
	/**
	 * Private and only read in onItemClick, which forwards when it is non-null.
	 */
	private AdapterView.OnItemClickListener itemClickListener;
	
	/**
	 * Set once in the constructor and not reassigned here, so the null checks in the lookups below
	 * do not trigger after construction.
	 */
	private SectionIndexer sectionIndexer;
	
	Activity activity;
	
	public PinnedHeaderAdapter(LayoutInflater inflater, CityAdapter adapter, Activity activity) {
        this.wrappedAdapter = adapter;
        this.inflater = inflater;
        //observe changes in the adapter data
        wrappedAdapter.registerDataSetObserver(observer);
        // cache counts
        countSections();
        
        // Must follow countSections, which fills the arrays passed here.
        sectionIndexer = new SimpleSectionIndexer(sections,sectionPositions);
        this.activity = activity;
    }
	
	/**
	 * Fills labels and, despite the array name, run lengths rather than start rows. Letters
	 * A,A,B,B,B,C give sections [A,B,C] and sectionPositions [2,3,1]. The first run's length is
	 * taken as sectionPos - 1 because its counter is not reset at item 0. The last run's length is
	 * finished at the final item. The arrays are sized by sectionCount from countSections.
	 */
	private void buildSections() {
		sections = new String[sectionCount];
		sectionPositions = new int[sectionCount];
		int count = wrappedAdapter.getCount();
		String previousLetter = null;
		int sectionNumber = 0;
		int sectionPos = 0;
		
		for (int i=0; i < count; i++) {
			sectionPos++;
			
			// Reads the items list directly, while countSections uses getItem; both walk the same
			// indices.
			String currentLetter = ((CityItem)wrappedAdapter.items.get(i)).letter;
		
				if (!isSameSection(previousLetter, currentLetter)) {
					sections[sectionNumber] = currentLetter;
					if (sectionNumber == 1) {
						sectionPositions[0] = sectionPos - 1;
					} else if (sectionNumber != 0) {
						sectionPositions[sectionNumber - 1] = sectionPos;
					}
					sectionNumber++;
					// Resetting to 0 makes the next run count from its own first item.
					sectionPos = (i != 0) ? 0
							: sectionPos;
				}
				if (i == count - 1) {
					sectionPositions[sectionNumber - 1] = sectionPos + 1;
				}
				previousLetter = currentLetter;
			
		}
	}
	
	private boolean isSameSection(String previous, String current) {
		// Null-safe equality, so null letters form a section of their own, except at the start,
		// where they match the initial null.
		return (previous == null) ? (current == null)
				: previous.equals(current);
	}
	
	@Override
	public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
   }
	
	/**
	 * Count section and initialize view type count.
	 */
	synchronized final void countSections() {
		String previousLetter = null;
		// One extra type on top of the wrapped adapter's types.
		this.viewTypeCount = wrappedAdapter.getViewTypeCount() + 1;
		int count = wrappedAdapter.getCount();
		for (int i = 0; i < count; i++) {
			CityItem object = (CityItem)wrappedAdapter.getItem(i);
			if (!isSameSection(previousLetter,object.letter)) {
				previousLetter = object.letter;	
				// sectionCount is added to, not reset, so the count starts from the field's
				// current value.
				sectionCount++;
				
			}
		}
		buildSections();
	}
	
	/**
	 * Map original view position to the wrapped adapter position.
	 * @param pos an integer representing the position in the pinned header adapter
	 * @return an object representing the position in the wrapped adapter
	 */
	protected Integer mapPosition(int pos) {
        // Identity, since no header rows are inserted into the list.
        return pos;
   }
	
	/**
	 * Sets the section title of the given position on the pinned header view.
	 */
	@Override
	public void configurePinnedHeader(View view, int position, int alpha) {
		// The alpha argument is not used; only the label changes.
		int section = getSectionForPosition(position);
		String text = (String) sectionIndexer.getSections()[section];
		TextView textView = (TextView) view.findViewById(2131165596);
		textView.setText(text);
	}
	
	@Override
	public int getPinnedHeaderState(int position) {
		if (sectionIndexer == null || position < 0) {
			return PINNED_HEADER_GONE;
		}
		
		// get sections's position of the next section if there is one
		int section = getSectionForPosition(position);
		// The next section's index goes to the indexer; -1 means there is no next section.
		int nextSecPosition = getPositionForSection(section + 1);
		
		// The last row of a section pushes the header up; if the next section starts at row 5, row
		// 4 returns PINNED_HEADER_PUSHED_UP.
		if (nextSecPosition != -1 && position == nextSecPosition - 1) {
			return PINNED_HEADER_PUSHED_UP;
		} else {
			return PINNED_HEADER_VISIBLE;
		}
	}
	
	@Override
	public synchronized int getCount() {
		return wrappedAdapter.getCount();
	}
	
	@Override
	public synchronized Object getItem(int position) {
		int pos = mapPosition(position);
		return wrappedAdapter.getItem(pos);
	}
	
	@Override
	public long getItemId(int position) {
        return wrappedAdapter.getItemId(mapPosition(position));
    }
	
	@Override
	public int getItemViewType(int position) {
		return wrappedAdapter.getItemViewType(mapPosition(position));
	}
	
	@Override
	public int getPositionForSection(int section) {
		if (sectionIndexer == null) {
			return -1;
		}
		return sectionIndexer.getPositionForSection(section);
	}
	
	@Override
	public int getSectionForPosition(int position) {
		if (sectionIndexer == null) {
			return -1;
		}
		return sectionIndexer.getSectionForPosition(position);
		
	}
	
	@Override
	public Object[] getSections() {
		if (sectionIndexer == null) {
			return new String[] { "" };
		} else {
			return sectionIndexer.getSections();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder caches the two text views so reused rows skip findViewById.
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.pinnedheadersectionlist_item, null);
			holder.cityName = (TextView) convertView.findViewById(R.id.city_list_item_cityname);
			holder.letter = (TextView) convertView.findViewById(R.id.city_list_item_letter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Indexes the wrapped items directly by list position, relying on the identity mapping.
		CityItem cityItem = (CityItem)wrappedAdapter.items.get(position);
        City city = ((City)((CityItem)wrappedAdapter.items.get(position)).data);
		if(cityItem!=null){
			if (holder.cityName != null) {
				City  item = (City)cityItem.data;
				holder.cityName.setText(item.getName());
			}
			if(holder.letter!=null){
				 holder.letter.setText(cityItem.letter);
			}
			
			// Only the first row of a section shows its letter and marker.
			if(getPositionForSection(getSectionForPosition(position))==position){
				convertView.findViewById(R.id.city_list_item_rightsharp).setVisibility(View.VISIBLE);
				holder.letter.setVisibility(View.VISIBLE);
			}else{
				convertView.findViewById(R.id.city_list_item_rightsharp).setVisibility(View.GONE);
				holder.letter.setVisibility(View.GONE);
			}
		}
		
		// A new listener per bind, carrying this row's city.
		convertView.setOnClickListener(new SectionClickListener(this,city));
		
		return convertView;
	}


	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}
	
	@Override
	public boolean hasStableIds() {
		return wrappedAdapter.hasStableIds();
	}
	
	@Override
	public boolean isEmpty() {
		return wrappedAdapter.isEmpty();
	}
	
	@Override
	public boolean isEnabled(int position) {
		return wrappedAdapter.isEnabled(mapPosition(position));
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (itemClickListener != null) {
            // The position passes through mapPosition, so the listener gets the wrapped adapter's
            // position.
            itemClickListener.onItemClick(parent, view, mapPosition(position), id);
       }
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView gets its header reconfigured for the first visible row.
		if( view instanceof PinnedHeaderListView){
			((PinnedHeaderListView)view).configureHeaderView(firstVisibleItem);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers attach to the wrapped adapter, so data changes there reach them directly.
		wrappedAdapter.registerDataSetObserver(observer);
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
   }
	
	


}
