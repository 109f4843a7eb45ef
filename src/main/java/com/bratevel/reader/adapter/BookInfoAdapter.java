/*
 * Shows a list of plain strings, one per row, each in the title text of a bookinfo_item layout.
 * The ArrayAdapter superclass gets no data; count and item lookups are overridden to read the
 * private list, which is held by reference, so changes to it show once the caller notifies the
 * adapter.
 */
package com.bratevel.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratevel.mobileforsingleto4779.reader.R;

import java.util.ArrayList;

/**
 * 书籍信息文字列表适配器
 */
public final class BookInfoAdapter extends ArrayAdapter {
	private ArrayList items;
	private LayoutInflater inflater;
	private int layoutId ;
	
	
	
	public BookInfoAdapter(Context context, ArrayList items) {
		super(context, R.layout.bookinfo_item);
		this.inflater = LayoutInflater.from(context);
		this.layoutId = R.layout.bookinfo_item;
		this.items = items;
	}// end constructor

	
	/**
	 * Casts because the list is raw, so a non-String element throws ClassCastException here.
	 */
	private String getItemAt(int index) {
		return (String) items.get(index);
	}// end method
	
	
	
	
	@Override
	public final int getCount() {
		// A null list yields an empty adapter rather than failing.
		return (items == null) ? 0 : items.size();
	}
	
	
	
	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}
	
	
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BookInfoViewHolder holder ;
		View view ;
		if(convertView == null) {
			view = inflater.inflate(layoutId, null);
			holder = new BookInfoViewHolder(this);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (BookInfoViewHolder) view.getTag();
		}
		
		holder.titleView = (TextView)view.findViewById(R.id.bookinfo_item_tv_title);
		String title = getItemAt(position);
		holder.titleView.setText(title);
		return view;
	}
	
	
	

	
}// end class
