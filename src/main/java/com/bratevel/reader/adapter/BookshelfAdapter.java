/*
 * Binds the bookshelf grid: each cell shows a shelf book's title, cover and type tag, plus either
 * a 'new' badge or a download status panel. The books come from the static list AppUtil.shelfBooks
 * rather than from ArrayAdapter's own storage, so every instance reads the same shared list.
 * setStoreSource supplies the download manager, which getView uses to tell active downloads from
 * waiting, failed or stopped ones. Clicks, long clicks and delete presses go to listener objects
 * built on each bind around this adapter and the cell's book.
 */
package com.bratevel.reader.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.bratevel.mobileforsingleto4779.reader.R;
import com.bratevel.reader.model.BookshelfItem;
import com.bratevel.reader.callback.StoreSource;
import com.bratevel.reader.manager.BookRepository;
import com.bratevel.reader.manager.DownloadManager;
import com.bratevel.reader.util.AppUtil;

/**
 * 书架列表适配器
 *
 */
public final class BookshelfAdapter extends ArrayAdapter {
	/** 是否为编辑模式*/
	boolean editMode = false;
	/** 下载传递消息的handler*/
	public Handler handler = new BookshelfHandler(this);
	/** 书架列表*/
	GridView gridView;

	/** 书架回调接口*/
	private ShelfCallback listener;
	/** 下载管理器*/
	public DownloadManager downloader;
	/** 书库管理器*/
	public BookRepository shelfStore;
	
	private LayoutInflater inflater;
	private int layoutId ;
	
	
	/**
	 * Constructor
	 * @param context
	 */
	public BookshelfAdapter(Context context, GridView gridView) {
		super(context, R.layout.bookshelf_item);
		this.inflater = LayoutInflater.from(context);
		this.layoutId = R.layout.bookshelf_item;
		this.gridView = gridView;
	}// end constructor
	
	
	private static BookshelfItem getBookAt(int index) {
		return (BookshelfItem) AppUtil.shelfBooks.get(index);
	}// end method
	
	
	public final Handler getHandler() {
		return this.handler;
	}
	
	
	/**
	 * 设置回调接口
	 * @param listener
	 */
	public final void setListener(ShelfCallback listener) {
		this.listener = listener;
	}
	
	
	public final void setStoreSource(StoreSource source) {
		this.shelfStore = source.getBookRepository();
		this.downloader = source.getDownloadManager();
	}
	
	
	@Override
	public final int getCount() {
		// The listener is told the count on every call, and adapter views call getCount often, so
		// onCountChanged must tolerate repeated calls with an unchanged value.
		int count = (AppUtil.shelfBooks == null) ? 0 : AppUtil.shelfBooks.size();
		if(listener != null)
			listener.onCountChanged(count);
		return count;
	}// end method
	
	
	@Override
	public final Object getItem(int position) {
		return getBookAt(position);
	}// end method
	
	
	

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		BookshelfViewHolder holder ;
		View view ;
		if(convertView == null) {
			view = inflater.inflate(layoutId, null);
			holder = new BookshelfViewHolder(this, view);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (BookshelfViewHolder) view.getTag();
		}
		
		BookshelfItem book = getBookAt(position);
		
		// 标题
		String title = book.getTitle();
		holder.getTitleView().setText(title);
		
		// 封面图
		String thumb = book.getId();
		Bitmap pic = AppUtil.loadCoverBitmap(thumb);
		holder.getPicView().setImageBitmap(pic);
		
		// Re-tagged on each bind because a recycled cell would otherwise keep the previous book's
		// download id.
		holder.getDownProgressView().setTag( book.getDownloadId() );
		
		
		// 杂志类型标签
		String type = book.getType();
		// Any type other than article_mag gets the PDF background, including an unknown one; a
		// null type throws here.
		if(type.equals("article_mag")) {
			holder.getTypeTagView().setBackgroundResource(R.drawable.bsh_title_bg_html);
		}else{
			holder.getTypeTagView().setBackgroundResource(R.drawable.bsh_title_bg_pdf);
		}
		
		
		
		String availStatus = book.getDownStatus();
		// A status of "0" hides the download panel, and the 'new' badge stays up unless the read
		// flag is exactly "1", so a null flag counts as unread.
		if(availStatus.equals("0")) {			// '新刊'亮，'正在下载'灭
			holder.getDownStatusLayout().setVisibility(View.GONE);
			
			String openStatus = book.getReadFlag();
			if(openStatus != null && openStatus.equals("1"))
				holder.getNewBadge().setVisibility(View.GONE);
			else
				holder.getNewBadge().setVisibility(View.VISIBLE);
		}else{									// '新刊'灭，'正在下载'亮
			holder.getDownStatusLayout().setVisibility(View.VISIBLE);
			holder.getNewBadge().setVisibility(View.GONE);
			// Cleared first so that only the downloading branch shows a percentage, where a
			// recycled cell would otherwise keep an old one.
			holder.getDownProgressView().setText("");
			
			// Checks run in priority order: an active download wins over the waiting flag, which
			// wins over an error. For example, progress 45 while downloading shows "45%", and an
			// error status such as "01" counts as a network failure because it contains "1".
			if(downloader != null && downloader.isDownloading(book) ) {
				holder.getDownInfoView().setText("下载中");
				holder.getDownProgressView().setText(book.getProgress() + "%");
				holder.getDownProgressView().setBackgroundResource(R.drawable.bsh_start_icon);
			}else if(book.isWaiting()){
				holder.getDownInfoView().setText("等待中");
				holder.getDownProgressView().setBackgroundResource(R.drawable.bsh_wait_icon);
			}else if(book.getErrorStatus() != null && book.getErrorStatus().contains("1") ) {
				holder.getDownInfoView().setText("网络异常");
				holder.getDownProgressView().setBackgroundResource(R.drawable.bsh_err_icon);
			}else{
				holder.getDownInfoView().setText("已停止");
				holder.getDownProgressView().setBackgroundResource(R.drawable.bsh_stop_icon);
			}
			
			
			holder.getDownStatusLayout().setOnClickListener(new DownStatusClickListener(this, book));
		}// end if
		
		
		
		// INVISIBLE rather than GONE keeps the button's space, so cells keep the same layout in
		// and out of edit mode; editMode is only read here, so callers must notify after changing
		// it.
		if(editMode) {
			holder.getDelButton().setVisibility(View.VISIBLE);
		}else{
			holder.getDelButton().setVisibility(View.INVISIBLE);
		}
		holder.getDelButton().setOnClickListener(new DeleteClickListener(this, book));
		
		
		view.setOnLongClickListener(new ShelfLongClickListener(this));
		
		// Listeners are rebuilt on every bind so that a recycled cell acts on the book it now
		// shows.
		view.setOnClickListener(new ShelfItemClickListener(this, book));
		
		return view;
	}// end method
	
	
	
	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
}
