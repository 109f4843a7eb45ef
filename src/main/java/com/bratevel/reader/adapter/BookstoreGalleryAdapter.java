/*
 * Feeds cover images of the stored books to a GalleryFlow view. The book list is read from a
 * BookRepository at construction and read again whenever notifyDataSetChanged runs, so new pages
 * appear through appendItems followed by a notify. Covers come from local storage first. Missing
 * ones are requested through ImageCache, which gets the cover URL, the local cover path and a
 * callback.
 */
package com.bratevel.reader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.model.BookItem;
import com.bratevel.reader.cache.ImageCache;
import com.bratevel.reader.manager.BookRepository;
import com.bratevel.reader.util.AppUtil;
import com.bratevel.reader.view.GalleryFlow;

import java.util.ArrayList;

/**
 * Gallery书库适配器
 */
public final class BookstoreGalleryAdapter extends ArrayAdapter {
	private ArrayList books;
	/** 图片缓存器*/
	private ImageCache imageCache;
	/** 书库管理器*/
	private BookRepository repository;
	private LayoutInflater inflater;
	private int layoutId ;
	/** 滚动相册*/
	GalleryFlow galleryView;
	/** 回调接口*/
	private BookstoreGalleryCallback callback;
	
	/**
	 * Constructor
	 * @param context
	 */
	public BookstoreGalleryAdapter(Context context, GalleryFlow galleryView) {
		super(context, R.layout.bookstore_item);
		this.galleryView = galleryView;
		this.layoutId = R.layout.bookstore_item;
		this.inflater = LayoutInflater.from(context);
		
		repository = new BookRepository(context);
		books = repository.getBooks();
		
		imageCache = new ImageCache();
	}// end constructor
	
	
	private BookItem getBookAt(int index) {
		return (BookItem) books.get(index);
	}// end method
	
	
	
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
		
  		// Reset to the default icon first, since a recycled view would otherwise show the previous
  		// book's cover.
  		ImageView pic = (ImageView)item.findViewById(R.id.bookstore_item_iv_pic);
		pic.setImageResource(R.drawable.ic_launcher); // 默认图
		
		BookItem book = getBookAt(position);
		
		// 封面图
		String thumb = book.getId();
		Bitmap icon = AppUtil.loadCoverBitmap(thumb);
		pic.setImageBitmap(icon);
		// The tag records the cover URL this view now expects and is overwritten on every bind.
		pic.setTag(book.getCoverUrl());
		if(icon == null) {
			icon = imageCache.loadBitmap(book.getCoverUrl(), AppUtil.getCoverPath(thumb), new GalleryCoverCallback(this));
			pic.setImageBitmap(icon);
		}// end if
		
		return item;
	}// end method
	
	
	/**
	 * 已有期刊的最大id，无期刊时为""
	 */
	public final String getMaxId() {
		String maxId = "";
		for (Object book : books) {
			String id = ((BookItem) book).getId();
			// Compares numerically, so ids "7", "12" and "3" yield "12", where a string compare
			// would pick "7"; a non-numeric id throws NumberFormatException.
			if (maxId.equals("") || Integer.parseInt(id) > Integer.parseInt(maxId))
				maxId = id;
		}
		return maxId;
	}// end method
	
	
	/**
	 * 保存新一页期刊，由handler刷新列表
	 */
	public final void appendItems(ArrayList items) {
		// Only writes to the repository; the visible list changes when notifyDataSetChanged
		// reloads it.
		repository.addBooks(items);
	}// end method
	
	
	@Override
	public final void notifyDataSetChanged() {
		// Reloaded before the superclass call so that getCount already returns the new size when
		// views redraw.
		books = repository.getBooks();
		if(callback != null)
			books.size();
		super.notifyDataSetChanged();
	}

}
