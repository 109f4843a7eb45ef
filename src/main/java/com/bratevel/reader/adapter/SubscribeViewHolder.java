package com.bratevel.reader.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.mobileforsingleto4779.reader.R;

/**
 * 订刊项的组件集合
 */
final class SubscribeViewHolder {
	/** 项View*/
	private View itemView;
	/** 标题*/
	private TextView titleView;
	/** 封面*/
	private ImageView picView;
	/** 原版按钮*/
	private TextView pdfButton;
	/** 图文版按钮*/
	private TextView htmlButton;

	/** 外部Adapter*/
	final SubscribeAdapter adapter;
	
	
	
	/**
	 * Constructor
	 * @param adapter
	 * @param view
	 */
	public SubscribeViewHolder(SubscribeAdapter adapter, View view) {
		// Each child view is looked up on first use and then cached. The holder is stored as the
		// item view's tag, so a recycled view reuses it.
		this.adapter = adapter;
		this.itemView = view;
	}// end constructor
	
	
	/**
	 * 获得标题组件
	 * @return
	 */
	public final TextView getTitleView() {
		if(titleView == null) {
			titleView = (TextView) itemView.findViewById(R.id.subscibe_item_tv_title);
		}// end if
		
		return titleView;
	}// end method
	
	
	/**
	 * 获得封面图组件
	 * @return
	 */
	public final ImageView getPicView() {
		if(picView == null) {
			picView = (ImageView) itemView.findViewById(R.id.subscibe_item_iv_pic);
		}// end if
		
		return picView;
	}// end method
	
	
	/**
	 * 获取PDF下载按钮
	 * @return
	 */
	public final TextView getPdfButton() {
		// The button is a TextView. Its tag is set by the adapter on every bind and holds the
		// row's SubscribeItem.
		if(pdfButton == null) {
			pdfButton = (TextView) itemView.findViewById(R.id.subscibe_item_tv_downpdf);
		}// end if
		
		return pdfButton;
	}// end method
	
	
	/**
	 * 获取HTML下载按钮
	 * @return
	 */
	public final TextView getHtmlButton() {
		if(htmlButton == null) {
			htmlButton = (TextView) itemView.findViewById(R.id.subscibe_item_tv_downhtml);
		}// end if
		
		return htmlButton;
	}// end method
	
	
}
