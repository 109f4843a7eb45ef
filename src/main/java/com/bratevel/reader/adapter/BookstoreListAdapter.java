/*
 * Binds the store's book list: each row shows a cover, a title and a buy icon, which switches to a
 * free-download image for ids listed in AppUtil.freeBookIds. Books are read from a BookRepository
 * at construction and read again in notifyDataSetChanged. Covers load from the local file first,
 * then through an ImageCache request with a ListCoverCallback. Buy and cover taps go to listeners
 * built on each bind around this adapter and the row's book.
 */
package com.bratevel.reader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.model.BookItem;
import com.bratevel.reader.callback.BookstoreListener;
import com.bratevel.reader.cache.ImageCache;
import com.bratevel.reader.manager.BookRepository;
import com.bratevel.reader.util.AppUtil;

import java.util.ArrayList;

/**
 * 列表书库适配器
 */
public final class BookstoreListAdapter extends ArrayAdapter {
	/** 书库回调接口*/
	BookstoreListener listener;
	/** 列表*/
	ListView listView;
	
	
	private ArrayList books;
	/** 图片缓存器*/
	private ImageCache imageCache;
	/** 书库管理器*/
	private BookRepository repository;
	private LayoutInflater inflater;
	private int layoutId ;
	/** 回调接口*/
	private BookstoreListCallback callback;
	
	
	/**
	 * Constructor
	 * @param context
	 */
	public BookstoreListAdapter(Context context, ListView listView) {
		super(context, R.layout.bookstore_item_list);
		this.listView = listView;
		this.layoutId = R.layout.bookstore_item_list;
		this.inflater = LayoutInflater.from(context);
		
		repository = new BookRepository(context);
		books = repository.getBooks();
		
		imageCache = new ImageCache();
	}// end constructor
	
	
	private BookItem getBookAt(int index) {
		return (BookItem) books.get(index);
	}// end method
	
	
	public final void setListener(BookstoreListener listener) {
		this.listener = listener;
	}
	
	
	@Override
	public final int getCount() {
		return books.size();
	}
	
	
	@Override
	public final Object getItem(int position) {
		return getBookAt(position);
	} 
	
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View item ;
		if(convertView == null) {
			item = inflater.inflate(layoutId, null);
		}else{
			item = convertView;
		}
		
		TextView title = (TextView) item.findViewById(R.id.bst_item_list_tv_title);
		ImageView buyIcon = (ImageView) item.findViewById(R.id.bst_item_list_iv_buy);
		ImageView pic = (ImageView) item.findViewById(R.id.bst_item_list_iv_pic);
		// Reset before loading so a recycled row never shows another book's cover.
		pic.setImageResource(R.drawable.ic_launcher); // 默认图
		
		BookItem book = getBookAt(position);
		
		// 封面图
		String thumb = book.getId();
		Bitmap icon = AppUtil.loadCoverBitmap(thumb);
		pic.setImageBitmap(icon);
		pic.setTag(book.getCoverUrl());
		if(icon == null) {
			icon = imageCache.loadBitmap(book.getCoverUrl(), AppUtil.getCoverPath(thumb), new ListCoverCallback(this));
			pic.setImageBitmap(icon);
		}// end if
		
		// 标题
		String titleStr = book.getTitle();
		title.setText(titleStr);

		String fid = book.getId();
		// Membership is by exact id string, and every book not in the set gets the buy image.
		if(AppUtil.freeBookIds.contains(fid) ) {
			buyIcon.setImageResource(R.drawable.free_down);
		}else{
			buyIcon.setImageResource(R.drawable.bst_buy);
		}
		// New listeners on every bind keep each recycled row tied to the book it now shows.
		buyIcon.setOnClickListener(new BuyClickListener(this, book));

		pic.setOnClickListener( new CoverClickListener(this, book) );
		
		// Clears any click listener on the row itself, so only the cover and the buy icon get
		// handlers here.
		item.setOnClickListener(null);
		
		return item;
	}// end method
	
	
	@Override
	public final void notifyDataSetChanged() {
		// Reloaded before the superclass call so that the redraw sees the repository's current
		// books.
		books = repository.getBooks();
		if(callback != null)
			books.size();
		super.notifyDataSetChanged();
	}// end method

	
}
