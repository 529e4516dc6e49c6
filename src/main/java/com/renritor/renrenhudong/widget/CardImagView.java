/*
 * A picture card with a background image, optional example and centre overlays, a title, a hint
 * and a delete button, all inflated from one layout. XML attributes fill the placeholder drawables
 * and flags in init. The image setters for local files (setImgPath, setImgPaths) and for URLs
 * (setImgUrl, setImgUrls) load the first image into the background with Glide, hide the overlays
 * and show delete as the flags allow. A tap on the card goes to OnCIVClickListener. A tap on
 * delete clears the local paths, restores the placeholders through reset and then notifies
 * OnImgDelete.
 */
package com.renritor.renrenhudong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.util.BitmapUtil;
import com.renritor.renrenhudong.util.FileUtils;
import com.renritor.renrenhudong.util.StringUtils;

import java.util.ArrayList;

public class CardImagView extends RelativeLayout implements View.OnClickListener{

    private ImageView ivBg;
    private ImageView ivEg;
    private ImageView ivCenter;
    private ImageView ivDelete;
    private Drawable bg;
    private Drawable eg;
    private Drawable center;
    private boolean showCenter;
    private boolean showEg;
    private boolean showDelete;
    private TextView tvTitle;
    private TextView tvHint;
    private String title;
    private String hint;
    /**
     * Read only by setImgUrl and setImgUrls, to decide whether overlays and delete may appear at
     * all.
     */
    private boolean isEditable=true;
    /**
     * imgPath and imgPaths hold local file paths, imgUrl and imgUrls hold strings handed to Glide;
     * only the path fields decide whether delete shows in init and reset.
     */
    private String imgUrl;
    private ArrayList<String> imgUrls;
    private String imgPath;
    private ArrayList<String> imgPaths;
    private OnCIVClickListener onCIVClickListener;
    private OnImgDelete onImgDelete;
    /**
     * Used for inflating the layout and for every Glide load.
     */
    private Context context;
    private RelativeLayout rlContainer;
    /**
     * Background height in pixels; init applies it to the background and to the container, while
     * reset applies width and height to the background only.
     */
    private float height = 94;
    private float width = 150;

    public CardImagView(Context context) {
        super(context);
        this.context=context;
        init(null);
    }

    public CardImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(attrs);
    }

    public CardImagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_civ, this, true);
        tvTitle=findViewById(R.id.tvTitle);
        tvHint=findViewById(R.id.tvHint);
        ivBg = findViewById(R.id.ivBg);
        ivEg = findViewById(R.id.ivEg);
        ivCenter = findViewById(R.id.ivCenter);
        ivCenter = findViewById(R.id.ivCenter);
        ivDelete=findViewById(R.id.ivDelete);
        rlContainer=findViewById(R.id.rlContainer);
        if (attrs != null) {
            // Attributes are read by position in the styleable array, so these indices must follow
            // the declared order of the CardImagView styleable.
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CardImagView);
            bg = array.getDrawable(0);
            eg = array.getDrawable(2);
            center = array.getDrawable(1);
            showCenter = array.getBoolean(5, false);
            showEg = array.getBoolean(7, false);
            // Delete is allowed by default; the overlays are hidden unless asked for.
            showDelete= array.getBoolean(6, true);
            title= array.getString(8);
            hint= array.getString(4);
            // The defaults 94 and 150 are returned as raw pixels. With no attrs (code-only
            // constructor), height and width keep the same defaults from their field initialisers.
            height= array.getDimension(3, 94);
            width= array.getDimension(9, 150);
            array.recycle();
        }

        ivBg.setImageDrawable(bg);
        // Only heights are set here, so the background keeps the layout's width until reset
        // applies width.
        ViewGroup.LayoutParams layoutParams = ivBg.getLayoutParams();
        layoutParams.height= (int) height;
        ViewGroup.LayoutParams layoutParams1 = rlContainer.getLayoutParams();
        layoutParams1.height= (int) height;
        ivBg.setLayoutParams(layoutParams);
        rlContainer.setLayoutParams(layoutParams1);
        ivEg.setImageDrawable(eg);
        ivCenter.setImageDrawable(center);
        ivEg.setVisibility(showEg?VISIBLE:GONE);
        ivCenter.setVisibility(showCenter?VISIBLE:GONE);

        if(StringUtils.isEmpty(title)){
            tvTitle.setVisibility(GONE);
        }else{
            tvTitle.setText(title);
        }
        if(StringUtils.isEmpty(hint)){
            tvHint.setVisibility(GONE);
        }else{
            tvHint.setText(hint);
        }
        // During construction no path has been set yet, so delete always starts hidden; showDelete
        // only matters once an image arrives.
        if(imgPath==null&&(imgPaths==null||imgPaths.size()<=0)){
            ivDelete.setVisibility(GONE);
        }else{
            ivDelete.setVisibility(showDelete?VISIBLE:GONE);
        }
        // The card and its delete button share this listener; onClick tells them apart by view
        // identity.
        setOnClickListener(this);
        ivDelete.setOnClickListener( this);
    }

    public ArrayList<String> getImgPaths() {
        return imgPaths;
    }

    /**
     * Only the first path is shown. For a non-null list that is empty or whose first file does not
     * exist, nothing on screen changes; for example, a list whose first file is missing leaves the
     * overlays and delete as they were.
     */
    public void setImgPaths(ArrayList<String> imgPaths) {
        this.imgPaths = imgPaths;
        if(imgPaths!=null){
           if(imgPaths.size()>0&&FileUtils.isFileExist(imgPaths.get(0))){
               Glide.with(context).load(imgPaths.get(0)).into(ivBg);
               ivEg.setVisibility(GONE);
               ivCenter.setVisibility(GONE);
               ivDelete.setVisibility(showDelete?VISIBLE:GONE);

           }
        }else{
            ivEg.setVisibility(showEg?VISIBLE:GONE);
            ivCenter.setVisibility(showCenter?VISIBLE:GONE);
            ivDelete.setVisibility(GONE);
        }
    }

    public String getImgPath() {
        return imgPath;
    }

    /**
     * The file is passed to BitmapUtil.compress as JPEG at quality 20 before Glide loads it. A
     * null or missing path restores the overlays from their flags and hides delete, but leaves the
     * background as it is; delete follows with reset to restore the placeholder.
     */
    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
        if(imgPath!=null&&FileUtils.isFileExist(imgPath)){
            BitmapUtil.compress(Bitmap.CompressFormat.JPEG, 20, imgPath);
            Glide.with(context).load(imgPath).into(ivBg);
            ivEg.setVisibility(GONE);
            ivCenter.setVisibility(GONE);
            ivDelete.setVisibility(showDelete?VISIBLE:GONE);

        }else{
            ivEg.setVisibility(showEg?VISIBLE:GONE);
            ivCenter.setVisibility(showCenter?VISIBLE:GONE);
            ivDelete.setVisibility(GONE);
        }
    }

    /**
     * Later Glide loads use the new context; views already inflated are not affected.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
        invalidate();
    }

    public TextView getTvHint() {
        return tvHint;
    }

    public void setTvHint(TextView tvHint) {
        this.tvHint = tvHint;
        invalidate();
    }

    public ImageView getIvBg() {
        return ivBg;
    }

    public void setIvBg(ImageView ivBg) {
        this.ivBg = ivBg;
        invalidate();
    }

    public ImageView getIvEg() {
        return ivEg;
    }

    public void setIvEg(ImageView ivEg) {
        this.ivEg = ivEg;
        invalidate();
    }

    public ImageView getIvCenter() {
        return ivCenter;
    }

    public void setIvCenter(ImageView ivCenter) {
        this.ivCenter = ivCenter;
        invalidate();

    }

    public Drawable getBg() {
        return bg;
    }

    /**
     * Like the other simple setters, this only stores the value and invalidates; the stored
     * drawable or flag is applied the next time reset or an image setter reads it.
     */
    public void setBg(Drawable bg) {
        this.bg = bg;
        invalidate();

    }

    public Drawable getEg() {
        return eg;
    }

    public void setEg(Drawable eg) {
        this.eg = eg;
        invalidate();
    }

    public Drawable getCenter() {
        return center;
    }

    public void setCenter(Drawable center) {
        this.center = center;
        invalidate();
    }

    public boolean isShowCenter() {
        return showCenter;
    }

    public void setShowCenter(boolean showCenter) {
        this.showCenter = showCenter;
        invalidate();
    }

    public boolean isShowEg() {
        return showEg;
    }

    public void setShowEg(boolean showEg) {
        this.showEg = showEg;
        invalidate();
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        invalidate();
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
        invalidate();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
        invalidate();
    }

    /**
     * Forces delete hidden regardless of showDelete.
     */
    public void hitdelectImg() {
        ivDelete.setVisibility(GONE);
    }
    /**
     * Forces delete visible regardless of showDelete or whether any image is set.
     */
    public void showdelectImg() {
        ivDelete.setVisibility(VISIBLE);
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * A non-empty URL is loaded; when editable, the overlays hide and delete follows showDelete,
     * and when read-only all three hide. An empty URL shows the placeholder overlays only if
     * editable with no local path; for example, a read-only card given an empty URL ends with all
     * three hidden.
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        if(StringUtils.isNotEmpty(imgUrl)){
            Glide.with(context).load(imgUrl).into(ivBg);
            if(isEditable) {
                if (StringUtils.isEmpty(imgUrl)) {
                    ivEg.setVisibility(showEg ? VISIBLE : GONE);
                    ivCenter.setVisibility(showCenter ? VISIBLE : GONE);
                    ivDelete.setVisibility(GONE);
                } else {
                    ivEg.setVisibility(GONE);
                    ivCenter.setVisibility(GONE);
                    ivDelete.setVisibility(showDelete ? VISIBLE : GONE);
                }
            }else{
                ivEg.setVisibility(GONE);
                ivCenter.setVisibility(GONE);
                ivDelete.setVisibility(GONE);
            }
        }else if(isEditable&& StringUtils.isEmpty(imgPath)){
            ivEg.setVisibility(showEg?VISIBLE:GONE);
            ivCenter.setVisibility(showCenter?VISIBLE:GONE);
            ivDelete.setVisibility(GONE);
        }else{
            ivEg.setVisibility(GONE);
            ivCenter.setVisibility(GONE);
            ivDelete.setVisibility(GONE);
        }
    }

    public ArrayList<String> getImgUrls() {
        return imgUrls;
    }

    /**
     * Only the first URL is loaded. A null or empty list hides all three overlays whether or not
     * the card is editable.
     */
    public void setImgUrls(ArrayList<String> imgUrls) {
        this.imgUrls = imgUrls;
        if(imgUrls!=null&&imgUrls.size()>0){
            Glide.with(context).load(imgUrls.get(0)).into(ivBg);
            if(isEditable) {
                    if (imgUrls!=null&&imgUrls.size()==0) {
                        ivEg.setVisibility(showEg ? VISIBLE : GONE);
                        ivCenter.setVisibility(showCenter ? VISIBLE : GONE);
                        ivDelete.setVisibility(GONE);
                    } else {
                        ivEg.setVisibility(GONE);
                        ivCenter.setVisibility(GONE);
                        ivDelete.setVisibility(showDelete ? VISIBLE : GONE);
                    }
            }else{
                ivEg.setVisibility(GONE);
                ivCenter.setVisibility(GONE);
                ivDelete.setVisibility(GONE);
            }
        }else{
            ivEg.setVisibility(GONE);
            ivCenter.setVisibility(GONE);
            ivDelete.setVisibility(GONE);
        }
    }

    public OnCIVClickListener getOnCIVClickListener() {
        return onCIVClickListener;
    }

    public void setOnCIVClickListener(OnCIVClickListener onCIVClickListener) {
        this.onCIVClickListener = onCIVClickListener;
        invalidate();
    }

    public OnImgDelete getOnImgDelete() {
        return onImgDelete;
    }

    public void setOnImgDelete(OnImgDelete onImgDelete) {
        this.onImgDelete = onImgDelete;
        invalidate();
    }

    /**
     * Delete runs before the listener is told, so the listener sees the card already cleared.
     */
    @Override
    public void onClick(View view) {
        if(view==this){
            if(onCIVClickListener!=null){
                onCIVClickListener.onCivClick(view);
            }
        }else if(view==ivDelete){
            delete();
            if(onImgDelete!=null){
                onImgDelete.onDelete(this);
            }
        }

    }

    /**
     * Only the local path fields are cleared; each setter call hides delete and restores the
     * overlays from their flags, and reset then puts the placeholder drawables back.
     */
    public void delete(){
        setImgPaths(null);
        setImgPath(null);
        reset();

    }
    /**
     * Rebuilds the placeholder look from the stored drawables and size. The centre overlay's
     * visibility is not set here and stays as the last setter left it.
     */
    public void reset(){


        ivBg.setImageDrawable(bg);
        ViewGroup.LayoutParams layoutParams = ivBg.getLayoutParams();
        layoutParams.width= (int) width;
        layoutParams.height= (int) height;
        ivBg.setLayoutParams(layoutParams);
        ivEg.setImageDrawable(eg);
        ivCenter.setImageDrawable(center);
        ivEg.setVisibility(showEg?VISIBLE:GONE);
        if(imgPath==null&&(imgPaths==null||imgPaths.size()<=0)){
            ivDelete.setVisibility(GONE);
        }else{
            ivDelete.setVisibility(showDelete?VISIBLE:GONE);
        }
    }

    /**
     * Receives the card itself when the card body is tapped.
     */
    public interface OnCIVClickListener {
        void onCivClick(View v);
    }

    /**
     * Called after the card has cleared its paths and reset itself.
     */
    public interface OnImgDelete {
        void onDelete(CardImagView itemView);
    }
}
