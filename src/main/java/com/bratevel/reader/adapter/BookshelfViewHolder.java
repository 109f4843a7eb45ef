/*
 * Caches the child views of one bookshelf cell so that getView does not search the view tree on
 * every bind. Each getter looks up its child by id on first use and keeps the result. A holder is
 * created once per inflated cell and stored in the cell's tag, so the cache lasts as long as that
 * view keeps being recycled.
 */
package com.bratevel.reader.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.mobileforsingleto4779.reader.R;

/**
 * 书架项的组件集合
 */
final class BookshelfViewHolder {
	/** 项View*/
	private View itemView;
	/** 主题*/
	private TextView titleView;
	/** 封面*/
	private ImageView picView;
	/** 下载信息*/
	private TextView downInfoView;
	/** 下载进度*/
	private TextView downProgressView;
	/** 下载信息布局*/
	private LinearLayout downStatusLayout;
	/** 删除按钮*/
	private ImageView delButton;
	/** 期刊类型*/
	private TextView typeTag;
	/** 新刊标记*/
	private ImageView newBadge;
	
	/** 外部Adapter*/
	final BookshelfAdapter adapter;

	
	/**
	 * Constructor
	 * @param adapter
	 * @param view
	 */
	public BookshelfViewHolder(BookshelfAdapter adapter, View view) {
		// The item view is kept because the lookups are lazy; every getter searches only inside
		// this view.
		this.adapter = adapter;
		this.itemView = view;
	}// end constructor
	
	
	/**
	 * 获得主题组件
	 * @return
	 */
	public final TextView getTitleView() {
		// If the id is missing from the layout, findViewById returns null, the field stays null
		// and the lookup is retried on the next call.
		if(titleView == null)
			titleView = (TextView) itemView.findViewById(R.id.bookshelf_item_tv_title);
		return titleView;
	}// end method
	
	
	/**
	 * 获得图片
	 * @return
	 */
	public final ImageView getPicView() {
		if(picView == null)
			picView = (ImageView) itemView.findViewById(R.id.bookshelf_item_iv_pic);
		return picView;
	}// end method
	
	
	/**
	 * 获得下载状态信息
	 * @return
	 */
	public final TextView getDownInfoView() {
		if(downInfoView == null)
			downInfoView = (TextView) itemView.findViewById(R.id.bookshelf_item_tv_downInfo);
		return downInfoView;
	}// end method
	
	
	/**
	 * 获得下载进度信息
	 * @return
	 */
	public final TextView getDownProgressView() {
		if(downProgressView == null)
			downProgressView = (TextView) itemView.findViewById(R.id.bookshelf_item_tv_downProgress);
		return downProgressView;
	}// end method
	
	
	/**
	 * 获得删除按钮
	 * @return
	 */
	public final ImageView getDelButton() {
		if(delButton == null)
			delButton = (ImageView) itemView.findViewById(R.id.bookshelf_item_iv_del);
		return delButton;
	}
	
	

	
	/**
	 * 获得期刊类型标记
	 * @return
	 */
	public final TextView getTypeTagView() {
		if(typeTag == null)
			typeTag = (TextView) itemView.findViewById(R.id.bookshelf_item_tv_type);
		return typeTag;
	}
	
	
	/**
	 * 获得'新刊'组件
	 * @return
	 */
	public final ImageView getNewBadge() {
		if(newBadge == null)
			newBadge = (ImageView) itemView.findViewById(R.id.bookshelf_item_iv_new);
		return newBadge;
	}
	
	
	/**
	 * 获得下载信息布局
	 * @return
	 */
	public final LinearLayout getDownStatusLayout() {
		// Cast to LinearLayout, so the layout must declare this id on a LinearLayout or the cast
		// fails with ClassCastException.
		if(downStatusLayout == null) 
			downStatusLayout = (LinearLayout) itemView.findViewById(R.id.bookshelf_item_layout_downstatus);
		return downStatusLayout;
	}
	
	
}
