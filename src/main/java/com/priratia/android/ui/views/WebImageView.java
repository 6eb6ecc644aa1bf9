/*
 * A custom view that shows an image from a local cache file, or a round download badge while no
 * existing cache file has been set, always framed by a two-layer border. initView sets sizes and
 * paints once from the screen density. onMeasure then fixes the badge centre from the measured
 * size, and onDraw chooses what to paint from downloadStatus. setCacheFile switches the view to
 * the image, but only when the file already exists.
 */
package com.priratia.android.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.priratia.android.utils.DrawableUtils;

import java.io.File;

public class WebImageView extends View {
	/**
	 * Drawing states held in downloadStatus. In this code only setCacheFile changes it, and only
	 * to IS_DOWNLOADED.
	 */
	private static final int NOT_DOWNLOAD = 0;
	private static final int IS_DOWNLOADING = 1;
	private static final int IS_DOWNLOADED = 2;
	private int downloadStatus = NOT_DOWNLOAD;
	
	private String downloading = "正在下载...";
	private String webUri;
	private String cacheFile;
	
	private int width,height;
	private int downloadBgRadius;
	private int downloadRight;
	private int downloadBottom;
	private int downloadCenterX;
	private int downloadCenterY;
	private float density;
	private boolean pushDown = false;
	private Bitmap defBitmap;
	
	private Paint downloadIconPaint = new Paint();
	private Paint downloadBgPaint = new Paint();
	private Paint downloadBgRimPaint=new Paint();
	private Paint bitmapPaint=new Paint();

	private Paint border4Paint=new Paint();
	private Paint border1Paint=new Paint();
	private Paint linePaint=new Paint();
	
	public WebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	
	public WebImageView(Context context,  String webUri) {
		super(context);
		this.webUri=webUri;
		initView(context,null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Places the badge centre inset from the bottom-right corner. With density 2.0, the radius
		// is 48 and both insets are 32, so a 300 by 200 view gets its centre at (220, 120).
		width = this.getMeasuredWidth();
		height = this.getMeasuredHeight();
		//下载图标坐标
		downloadCenterX=width-downloadRight-downloadBgRadius;
		downloadCenterY=height-downloadBottom-downloadBgRadius;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		if(downloadStatus==IS_DOWNLOADED)
		{
			// The file is decoded and scaled to the current view size again on every draw; the
			// scaled result is kept in defBitmap.
			Bitmap m = BitmapFactory.decodeFile(cacheFile);
			defBitmap = DrawableUtils.zoomBitmap(m, width, height);
			canvas.drawBitmap(defBitmap, 0, 0, bitmapPaint);
		}
		else if(downloadStatus==IS_DOWNLOADING)
		{
			
		}
		else if(downloadStatus==NOT_DOWNLOAD)
		{
			//背景
			canvas.drawCircle(downloadCenterX, downloadCenterY, downloadBgRadius, downloadBgPaint);
			canvas.drawCircle(downloadCenterX, downloadCenterY, downloadBgRadius, downloadBgRimPaint);
			//绘制下载图标
			canvas.drawLine(downloadCenterX, downloadCenterY-24, downloadCenterX, downloadCenterY+16, linePaint);
			canvas.drawLine(downloadCenterX-16, downloadCenterY, downloadCenterX, downloadCenterY+16, linePaint);
			canvas.drawLine(downloadCenterX+16, downloadCenterY, downloadCenterX, downloadCenterY+16, linePaint);
			canvas.drawLine(downloadCenterX-16, downloadCenterY+24, downloadCenterX+16, downloadCenterY+24, linePaint);
		}
		//边框
		canvas.drawRect(0, 0, width, height, border4Paint);
		canvas.drawRect(0, 0, width, height, border1Paint);
		super.onDraw(canvas);
	}

	public void setCacheFile(String cacheFile) {
		this.cacheFile = cacheFile;
		
		// If the file is missing, the status stays as it was and the badge keeps showing.
		// postInvalidate lets this be called off the UI thread.
		File f = new File(cacheFile);
		if(f.exists())
		{
			this.downloadStatus = IS_DOWNLOADED;
			postInvalidate();
		}
	}
	
	public void setWebUri(String uri) {
		this.webUri = uri;
	}
	
	/**
	 * Density must be read before initPaint, because the stroke widths are scaled by it.
	 */
	private void initView(Context cxt, AttributeSet attrs) {
		if(attrs!=null)
			initExtAttrs(cxt, attrs);
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		density = metrics.density;
		downloadBgRadius = (int) (24 * density);
		downloadRight = (int) (16 * density);
		downloadBottom = (int) (16 * density);
		
		initPaint();
	}

	private void initExtAttrs(Context cxt, AttributeSet attrs) {
		try {
			
			// Reads webUri with no namespace, so the layout attribute has to be written
			// unprefixed.
			webUri = attrs.getAttributeValue(null, "webUri");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initPaint()
	{
		bitmapPaint.setStrokeWidth((int) (2 * density));
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setStrokeCap(Cap.ROUND);
		
		downloadBgPaint.setColor(0xffd9d6cb);
		downloadBgPaint.setAntiAlias(true);
		downloadBgPaint.setStrokeCap(Cap.ROUND);
		
		downloadBgRimPaint.setColor(Color.WHITE);
		downloadBgRimPaint.setAntiAlias(true);
		downloadBgRimPaint.setStrokeWidth((int) (3 * density));
		downloadBgRimPaint.setStyle(Style.STROKE);
		
		border4Paint.setColor(Color.WHITE);
		border4Paint.setAntiAlias(true);
		border4Paint.setStrokeWidth((int) (8 * density));
		border4Paint.setStyle(Style.STROKE);
		
		border1Paint.setColor(0xffe4e3e1);
		border1Paint.setAntiAlias(true);
		border1Paint.setStrokeWidth((int) (2 * density));
		border1Paint.setStyle(Style.STROKE);
		
		linePaint.setColor(0xff7b786d);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth((int) (2 * density));
	}
	
}
