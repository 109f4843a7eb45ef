/*
 * Binds subscription rows: a cover, a title and up to two buttons, one for the original PDF
 * edition and one for the text-and-image edition. Whether a button offers reading or downloading
 * depends on subscribedKeys, the downloaded keys fetched from the repository and refreshed on each
 * notifyDataSetChanged. The adapter itself handles clicks on the cover and on both buttons. It
 * reads the row's SubscribeItem from the tag, then either calls the SubscribeListener to show
 * details or start a download, or opens a reader directly. setListener must run before any click,
 * since onClick calls the listener without a null check.
 */
package com.bratevel.reader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.model.SubscribeItem;
import com.bratevel.reader.callback.SubscribeListener;
import com.bratevel.reader.cache.ImageCache;
import com.bratevel.reader.manager.BookRepository;
import com.bratevel.reader.util.AppUtil;
import com.bratevel.reader.util.FormatUtils;

import java.util.ArrayList;

/**
 * 订刊列表适配器
 *
 */
public final class SubscribeAdapter extends ArrayAdapter implements View.OnClickListener {
	/** 列表*/
	ListView listView;

	/** 订刊项布局*/
	private int layoutId ;
	/** 书库管理器*/
	private BookRepository repository;
	/** 订刊回调接口*/
	private SubscribeListener listener;
	

	private LayoutInflater inflater;
	private ArrayList items;
	/** 图片缓存器*/
	private ImageCache imageCache;
	/** 已下载期刊key集合*/
	private ArrayList subscribedKeys;
	
	
	/**
	 * Constructor
	 * @param context
	 */
	public SubscribeAdapter(Context context, ListView listView, ArrayList items) {
		super(context, R.layout.subscibe_item);
		this.layoutId = R.layout.subscibe_item;
		this.inflater = LayoutInflater.from(context);
		
		this.items = items;
		
		this.listView = listView;
		
		

		// 下载管理，查询已下载列表
		imageCache = new ImageCache();
		repository = new BookRepository(context);
		// The constructor reads keys from its own repository; setListener later swaps in the
		// listener's repository, which all later refreshes use.
		refreshSubscribedKeys();
		

	}// end constructor
	
	
	private SubscribeItem getItemAt(int index) {
		return (SubscribeItem) items.get(index);
	}// end method
	
	
	private void refreshSubscribedKeys() {
		this.subscribedKeys = repository.getDownloadedKeys();
	}
	
	
	/**
	 * 设置订刊回调
	 * @param listener
	 */
	public final void setListener(SubscribeListener listener) {
		this.repository = listener.getBookRepository();
		this.listener = listener;
	}
	
	
	/**
	 * 设置项目数组
	 * @param items
	 */
	public final void setItems(ArrayList items) {
		// Replacing the list also refreshes the downloaded keys through notifyDataSetChanged.
		this.items = items;
		notifyDataSetChanged();
	}
	
	
	
	@Override
	public final int getCount() {
		return (items == null) ? 0 : items.size();
	}
	
	
	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}
	
	
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SubscribeViewHolder holder ;
		View view ;
		if(convertView == null) {
			view = inflater.inflate(layoutId, null);
			holder = new SubscribeViewHolder(this, view);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (SubscribeViewHolder) view.getTag();
		}
		
		SubscribeItem item = getItemAt(position);
		
		holder.getTitleView().setText( item.getTitle() );
		
		// 封面图
		String localPic = item.getId();
		Bitmap pic = AppUtil.loadCoverBitmap(localPic);
		// The item is stored as the tag so that onClick can recover which row was tapped.
		holder.getPicView().setTag(item);
		holder.getPicView().setImageBitmap(pic);
		if(pic == null) {
			pic = imageCache.loadBitmap(item.getCoverUrl(), AppUtil.getCoverPath(item.getId()), new SubscribeCoverCallback(this ,item));

			holder.getPicView().setImageBitmap(pic);
		}// end if

		holder.getPdfButton().setTag(item);
		holder.getHtmlButton().setTag(item);
		// pdf按钮
		if(item.getPdfSize().equals("0")) {
			// Reached when the PDF size is exactly "0"; INVISIBLE hides the button but keeps its
			// space, and a null size would have thrown in the check above.
			holder.getPdfButton().setVisibility(View.INVISIBLE);
		}else{
			holder.getPdfButton().setVisibility(View.VISIBLE);

			// Downloaded keys are the item id plus an edition suffix, so id "105" counts as
			// downloaded when "105_pdf" is present.
			if(subscribedKeys != null && subscribedKeys.contains( item.getId() + "_pdf" )) {
				holder.getPdfButton().setText("    原版阅读    " + FormatUtils.formatSize(item.getPdfSize()) );
				holder.getPdfButton().setBackgroundResource(R.drawable.subs_item_read);
			}else{
				holder.getPdfButton().setText("    原版下载    " + FormatUtils.formatSize(item.getPdfSize()) );
				holder.getPdfButton().setBackgroundResource(R.drawable.subs_item_down);
			}// end if
		}// end if

		// html按钮
		if(item.getHtmlSize().equals("0")) {			// 无图文版
			holder.getHtmlButton().setVisibility(View.INVISIBLE);
		}else{									// 有图文版
			holder.getHtmlButton().setVisibility(View.VISIBLE);	

			if(subscribedKeys != null && subscribedKeys.contains( item.getId() + "_html" )) {
				holder.getHtmlButton().setText("    图文版阅读  " + FormatUtils.formatSize(item.getHtmlSize()) );
				holder.getHtmlButton().setBackgroundResource(R.drawable.subs_item_read);
			}else{
				holder.getHtmlButton().setText("    图文版下载  " + FormatUtils.formatSize(item.getHtmlSize()) );
				holder.getHtmlButton().setBackgroundResource(R.drawable.subs_item_down);
			}// end if
		}// end if

		// The adapter is the one shared listener, and onClick tells the three targets apart by
		// view id.
		holder.getPicView().setOnClickListener(this);
		holder.getPdfButton().setOnClickListener(this);
		holder.getHtmlButton().setOnClickListener(this);

		view.setOnClickListener(null);
		
		return view;
	}// end method
	
	
	
	
	@Override
	public final void notifyDataSetChanged() {
		// Keys are refreshed before the superclass call so that the redraw shows newly downloaded
		// editions as readable.
		refreshSubscribedKeys();
		super.notifyDataSetChanged();
	}
	
	
	@Override
	public final void onClick(View target) {
		int targetId = target.getId();
		// Ids other than the three cases fall through the switch with no action.
		switch(targetId) {
		case R.id.subscibe_item_iv_pic : {
				SubscribeItem item = (SubscribeItem) target.getTag();
				listener.showDetail(item.getId(), 0);
			}
			break;
			
		case R.id.subscibe_item_tv_downpdf : {
				SubscribeItem item = (SubscribeItem) target.getTag();
				boolean hasExisted = false;
				// If the edition is present, the reader opens with the id and title; otherwise the
				// listener is asked to download it. Until the keys are refreshed, a
				// just-downloaded edition still leads to a download request.
				if(subscribedKeys != null && subscribedKeys.contains( item.getId() + "_pdf" )) {
					hasExisted = true;
					AppUtil.openPdfReader(getContext(), item.getId(), item.getTitle());
				}
				if(!hasExisted) {
					listener.downloadPdf(item.getId());
				}
			}
			break;
			
		case R.id.subscibe_item_tv_downhtml : {
				SubscribeItem item = (SubscribeItem) target.getTag();
				boolean hasExisted = false;
				if(subscribedKeys != null && subscribedKeys.contains( item.getId() + "_html" )) {
					hasExisted = true;
					AppUtil.openHtmlReader(getContext(), item.getId(), item.getTitle());
				}
				if(!hasExisted) {
					listener.downloadHtml(item.getId());
				}
			}
			break;
			
		}// end switch
	}// end method
	
	

}
