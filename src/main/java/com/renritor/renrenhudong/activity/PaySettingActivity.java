/*
 * Collects a shop's pay-by-scan settings (a main image, food and environment image galleries, a
 * discount and a list of usage rules), uploads new images to Qiniu and submits everything to the
 * server. initView reads the intent. With a nonzero id it loads an existing record through
 * getInfo; otherwise it restores a JSON draft from ACache and fetches default rules when no filled
 * rule exists. Every edit, crop or deletion updates the shared PaySettingCache and calls cache(),
 * which writes the draft only for a new record. Pressing next validates the form, then upload()
 * sends local images one at a time, each completion starting the next, and the last one triggers
 * save().
 */
package com.renritor.renrenhudong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;

import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.AddFoodImgAdapter;
import com.renritor.renrenhudong.adapter.AddRuleAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.bean.PaysBean;
import com.renritor.renrenhudong.bean.RulesBean;
import com.renritor.renrenhudong.bean.UpLoadimgBean;
import com.renritor.renrenhudong.event.AddCommodityEvent;
import com.renritor.renrenhudong.event.EditFinishEvent;
import com.renritor.renrenhudong.event.Qiniu;
import com.renritor.renrenhudong.listener.OnCropListener;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.FileUtils;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.LogUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.widget.CardImagView;
import com.renritor.renrenhudong.widget.ClearEditText;
import com.renritor.renrenhudong.widget.MyToolBar;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 扫码付款信息设置界面
 */
public class PaySettingActivity extends BaseAty implements OnCropListener.OnCrop, AddRuleAdapter.OnTextChangeListener, CardImagView.OnCIVClickListener {


  //适配器
  private AddFoodImgAdapter foodImgAdapter;
  /**
   * Second instance of the same adapter class, bound to the environment image list; it is built
   * with 3 where the food adapter gets 5.
   */
  private AddFoodImgAdapter foodEvmAdapter;
  private AddRuleAdapter ruleAdapter;
  //控件（顶部导航栏控件）
  private MyToolBar myToolBar;

  //数据缓存类
  private PaySettingCache paySettingCache;
  /**
   * Created in initCache or lazily in cache(); the editing path never calls initCache, so cache()
   * may be the first to create it.
   */
  private ACache aCache;
  private RecyclerView rvFoodImgs;
  private RecyclerView rvEnvImgs;
  private RecyclerView rvRules;
  private Button btnNext;

  private ClearEditText etDiscount;

  private  CardImagView civMainImg;
  /**
   * Crop targets stored in currentCrop so onCropFinish knows whether a cropped path belongs to the
   * main image, the food list or the environment list.
   */
  private final static int FOR_MAIN = 966;
  private final static int FOR_FOOD = 667;
  private final static int FOR_ENVIORMENT = 668;
  private int currentCrop;//当前剪切的图片

  /*Data */
  //店铺ID
  private String shopId;
  /**
   * Queue built by upload(): currentNum indexes the image in flight and totalNum is the queue
   * length, which uploadImgSingle walks in order.
   */
  private ArrayList<UpLoadimgBean> upImgs;
  private int currentNum;
  private int totalNum;
  /**
   * Counter appended to every generated upload key, so keys made within the same millisecond still
   * differ.
   */
  private int keyNum = 0;
  /**
   * Qiniu token and directory; it stays null until getQiniuToken parses a response, and upload()
   * refuses to start while it is null.
   */
  private Qiniu qiniu;
  /**
   * A nonzero id means an existing record is edited: data comes from getInfo and cache() writes no
   * draft. type only selects the save endpoint.
   */
  private int id = 0;
  private int type = 0;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_pay_setting);
  }


  protected void findViewById() {
    myToolBar = findViewById(R.id.myToolBar);
    rvFoodImgs = findViewById(R.id.rvFoodImgs);
    rvEnvImgs = findViewById(R.id.rvEnvImgs);
    rvRules = findViewById(R.id.rvRules);
    btnNext = findViewById(R.id.btnNext);
    etDiscount=findViewById(R.id.etDiscount);
    civMainImg= findViewById(R.id.civMainImg);
  }

  protected void initListener() {
    myToolBar.getBtnBack().setOnClickListener(this);
    myToolBar.getTvRight().setOnClickListener(this);
    etDiscount.addTextChangedListener(new CacheTextWatcher(etDiscount));
    btnNext.setOnClickListener(this);
    civMainImg.setOnCIVClickListener(this);
    civMainImg.setOnImgDelete(new CardImagView.OnImgDelete() {
      @Override
      public void onDelete(CardImagView cardImagView) {
        paySettingCache.setMainImg(null);
        cache();
      }
    });
  }


  protected void initView() {
    shopId = getIntent().getStringExtra("shopId");
    id = getIntent().getIntExtra("id", 0);
    type = getIntent().getIntExtra("type", 0);//非0代表重新编辑
    if (id != 0) {
      //编辑
      getInfo();
    } else {
      //缓存:使用缓存,或者初始化规则
      initCache();
      // Defaults are fetched when there is no rule list, or only one entry whose role is empty.
      // The list is first replaced with an empty one so the rule adapter built below never
      // receives null while getRules is pending.
      if (paySettingCache.getRules()==null||(paySettingCache.getRules().size() == 1 && StringUtils.isEmpty(paySettingCache.getRules().get(0).getRole()) )) {
        paySettingCache.setRules(new ArrayList<RulesBean.RuleBean>());
        getRules();
      }
    }
    // Cropped images are saved under this relative folder; after a successful submit, save()
    // deletes the same folder under DCIM.
    RxGalleryFinalApi.setImgSaveRxSDCard("quma/image/pay/");
    RxGalleryFinalApi.setImgSaveRxCropSDCard("quma/image/pay/");

    //注册RxBus全局监听
    RxGalleryListener.getInstance().setRadioImageCheckedListener(OnCropListener.getInstance().register(this, this));

    //菜品图集
    if (paySettingCache.getFoodImgs() == null) {
      // The image lists are created here, after getInfo or initCache has set the cache, so both
      // adapters wrap the very list objects the cache holds and getInfo's response can fill them.
      paySettingCache.setFoodImgs(new ArrayList<String>());
    }
    // Because the adapter shares the cache's list, adds from onCropFinish or getInfo appear after
    // notifyDataSetChanged without any copying.
    foodImgAdapter = new AddFoodImgAdapter(this, paySettingCache.getFoodImgs(), 5);
    foodImgAdapter.setOnItemClickListener(new AddFoodImgAdapter.OnItemClickListener() {
      @Override
      public void OnClick(CardImagView cardImagView, int position, boolean isEmpty) {
        //添加并且跳转
        if (isEmpty) {
          currentCrop = FOR_FOOD;
          toPhoto(currentCrop);
        }

      }
    });
    foodImgAdapter.setOnItemDeltetListener(new AddFoodImgAdapter.OnItemDeltetListener() {
      @Override
      public void onDeleteImg(ArrayList<String> strings) {
        // The adapter reports the list left after a deletion; storing it and caching keeps the
        // draft in step with the grid.
        paySettingCache.setFoodImgs(strings);
        cache();
      }
    });
    rvFoodImgs.setItemViewCacheSize(-1);
    rvFoodImgs.setLayoutManager(new GridLayoutManager(this, 2));
    rvFoodImgs.setAdapter(foodImgAdapter);
    rvFoodImgs.setHasFixedSize(true);
    rvFoodImgs.setNestedScrollingEnabled(false);

    //环境图集
    if (paySettingCache.getEvmImgs() == null) {
      paySettingCache.setEvmImgs(new ArrayList<String>());
    }
    foodEvmAdapter = new AddFoodImgAdapter(this, paySettingCache.getEvmImgs(), 3);
    foodEvmAdapter.setOnItemClickListener(new AddFoodImgAdapter.OnItemClickListener() {
      @Override
      public void OnClick(CardImagView cardImagView, int position, boolean isEmpty) {
        //添加并且跳转
        if (isEmpty) {
          currentCrop = FOR_ENVIORMENT;
          toPhoto(currentCrop);
        }

      }
    });
    foodEvmAdapter.setOnItemDeltetListener(new AddFoodImgAdapter.OnItemDeltetListener() {
      @Override
      public void onDeleteImg(ArrayList<String> strings) {
        paySettingCache.setEvmImgs(strings);
        cache();
      }
    });
    rvEnvImgs.setLayoutManager(new GridLayoutManager(this, 2));
    rvEnvImgs.setAdapter(foodEvmAdapter);
    rvEnvImgs.setHasFixedSize(true);
    rvEnvImgs.setNestedScrollingEnabled(false);

    //规则
    ruleAdapter = new AddRuleAdapter(this, paySettingCache.getRules(), this);
    rvRules.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    rvRules.setAdapter(ruleAdapter);
    rvRules.setHasFixedSize(true);
    rvRules.setNestedScrollingEnabled(false);

    //获取七牛Token
    getQiniuToken();

  }

  private void initCache() {
    aCache = ACache.get(this);
    // An empty string, as written by save() after success, counts as no draft and yields a fresh
    // PaySettingCache.
    String json = aCache.getAsString("ADD_PAY_CACHE");
    if (StringUtils.isNotEmpty(json)) {
      paySettingCache = GsonUtil.getInstance().buildGson().fromJson(json, PaySettingCache.class);
    } else {
      paySettingCache = new PaySettingCache();

    }
    etDiscount.setText(paySettingCache.getDiscount());
    // Only the local path of the main image is kept in the draft, so a restored main image is
    // always treated as a new file to upload.
    if (StringUtils.isNotEmpty(paySettingCache.getMainImg())) {
      civMainImg.setImgPath(paySettingCache.getMainImg());
    }
  }

  private void cache() {
    // Editing an existing record never writes a draft, so any pending new-record draft is left
    // untouched.
    if (id != 0) {
      return;
    }
    if (aCache == null) {
      aCache = ACache.get(this);
    }
    // The whole cache, including rules and every image list, is serialized on each call; callers
    // invoke this after each change.
    String json = GsonUtil.getInstance().buildGson().toJson(paySettingCache);
    aCache.put("ADD_PAY_CACHE", json);
  }

  /*获取七牛token*/
  private void getQiniuToken() {
    showLoading();
    // Requests the upload token with type 1. On failure only a toast is shown and qiniu stays
    // null, so upload() later asks the user to refresh.
    BaseOkHttpClient.newBuilder().tag(this).addParam("type", 1).get().url(UrlConfig.POST_URL + "ck.php/PushApi/niu_token").build().enqueue(new BaseCallBack() {
      @Override
      public void onSuccess(Object obj) {
        dismissLoading();
        try {
          // A parse failure is swallowed here, which also leaves qiniu null.
          qiniu = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), Qiniu.class);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(int code) {
        ToastUtil.error("数据初始化错误");
        dismissLoading();
      }

      @Override
      public void onFailure(Call call, IOException e) {
        dismissLoading();
        ToastUtil.error("数据初始化错误");
      }
    });
  }


  private void getInfo() {
    // Starts from an empty cache with an empty rule list. The food and environment lists and all
    // adapters are created further down in initView, and this callback then fills them.
    paySettingCache = new PaySettingCache();
    paySettingCache.setRules(new ArrayList<RulesBean.RuleBean>());
    showLoading();
    // Sends shopId as the id parameter; the record id from the intent only decides that this path
    // is taken.
    BaseOkHttpClient.newBuilder().tag(this)
        .addParam("id", shopId)
        .get()
        .url(UrlConfig.POST_URL + "ck.php/PushApi/check_order_item")
        .build()
        .enqueue(new BaseCallBack() {
          @Override
          public void onSuccess(Object obj) {
            dismissLoading();
            PaysBean orderBean = null;
            try {
              orderBean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), PaysBean.class);
            } catch (Exception e) {
              e.printStackTrace();
            }
            if (orderBean == null) {
              return;
            }
            if (orderBean.getCode() == 200) {
              if (orderBean.getInfo() == null) {
                return;
              }
              //主图
              civMainImg.setImgUrl(orderBean.getInfo().getAdvert_pic());

              etDiscount.setText(""+orderBean.getDiscount());
              paySettingCache.setDiscount(orderBean.getDiscount());
              //菜品图
              List<PaysBean.ImgsBean> imgs = orderBean.getImgs();
              if (imgs != null) {
                for (PaysBean.ImgsBean bean : imgs) {
                  // Server image strings join the same lists as local crops; upload() keeps
                  // entries starting with "http" and uploads the rest.
                  paySettingCache.getFoodImgs().add(bean.getImg());
                }
              }
              List<PaysBean.ImgsEnvBean> imgsEnv = orderBean.getImgs_env();
              if (imgsEnv != null) {
                for (PaysBean.ImgsEnvBean bean : imgsEnv) {
                  paySettingCache.getEvmImgs().add(bean.getImg());
                }
              }
              foodImgAdapter.notifyDataSetChanged();
              foodEvmAdapter.notifyDataSetChanged();

              // Rules are appended to the list object the rule adapter already holds, so a refresh
              // is enough.
              paySettingCache.getRules().addAll(orderBean.getRole());
              ruleAdapter.notifyDataSetChanged();
            }
          }

          @Override
          public void onError(int code) {
            dismissLoading();
          }

          @Override
          public void onFailure(Call call, IOException e) {
            dismissLoading();
          }
        });
  }

  private void getRules() {
    BaseOkHttpClient.newBuilder().tag(this)
        .addParam("type", 2)
        .get()
        .url(UrlConfig.POST_URL + "ck.php/PushApi/menu_role")
        .build()
        .enqueue(new BaseCallBack() {
          @Override
          public void onSuccess(Object obj) {
            dismissLoading();
            RulesBean orderBean = null;
            try {
              orderBean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), RulesBean.class);
            } catch (Exception e) {
              e.printStackTrace();
            }
            if (orderBean == null) {
              return;
            }
            if (orderBean.getCode() == 200) {
              // This replaces the list object, so the adapter is handed the new reference before
              // refreshing; the defaults reach the draft only at the next cache() call.
              paySettingCache.setRules((ArrayList<RulesBean.RuleBean>) orderBean.getList());
              ruleAdapter.setList(paySettingCache.getRules());
              ruleAdapter.notifyDataSetChanged();
            }
          }

          @Override
          public void onError(int code) {
            dismissLoading();
          }

          @Override
          public void onFailure(Call call, IOException e) {
            dismissLoading();
          }
        });
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.btnBack:
        PaySettingActivity.this.finish();
        break;
      case R.id.btnNext:
        //选择主图
        if (StringUtils.isEmpty(civMainImg.getImgPath()) && StringUtils.isEmpty(civMainImg.getImgUrl())) {
          ToastUtil.warning("请选择主图");
          dismissLoading();
          return;
        }

        if (paySettingCache.getFoodImgs() == null || paySettingCache.getFoodImgs().size() == 0) {
          ToastUtil.warning("请选择菜品图");
          dismissLoading();
          return;
        }
        if (paySettingCache.getEvmImgs() == null || paySettingCache.getEvmImgs().size() == 0) {
          ToastUtil.warning("请选择环境图");
          dismissLoading();
          return;
        }
        // Every rule must be non-empty and free of "&"; the first offending rule stops validation
        // with a toast.
        for (RulesBean.RuleBean ruleBean : paySettingCache.getRules()) {
          if (StringUtils.isEmpty(ruleBean.getRole())) {
            ToastUtil.warning("请完善使用规则");
            return;
          }
          if (ruleBean.getRole().contains("&")) {
            ToastUtil.warning("使用规则中不能包含\"&\"符号");
            dismissLoading();
            return;
          }
        }
        upload();

        break;
      case R.id.tvRight:
        this.startActivity(new Intent(this, CustomeServiceAty.class));
        break;

    }

  }

  /*-----------------------上传图片---------------------*/

  private void upload() {
    // Without a token no key can be built and no upload started.
    if (qiniu == null) {
      ToastUtil.error("数据初始化错误，请刷新页面");
      return;
    }
    showLoading();
    // gallery and env are rebuilt from scratch on each call, so a retry after a failed upload does
    // not keep URLs from the earlier attempt.
    upImgs = new ArrayList<>();
    paySettingCache.setGallery(new ArrayList<String>());
    paySettingCache.setEnv(new ArrayList<String>());
    cache();
    //添加主图
    if (StringUtils.isEmpty(civMainImg.getImgUrl())) {
      upImgs.add(new UpLoadimgBean(civMainImg, civMainImg.getImgPath(), getKey()));
    }
    //菜品图处理
    if (paySettingCache.getFoodImgs() != null) {
      for (String path : paySettingCache.getFoodImgs()) {
        // Entries starting with "http" are already remote and go straight into gallery; other
        // entries are local paths queued with tag 1, while environment images use tag 2.
        if (path.startsWith("http")) {
          paySettingCache.getGallery().add(path);
        } else {
          upImgs.add(new UpLoadimgBean(1, path, getKey()));
        }
      }
    }

    //环境图处理
    if (paySettingCache.getEvmImgs() != null) {
      for (String path : paySettingCache.getEvmImgs()) {
        if (path.startsWith("http")) {
          paySettingCache.getEnv().add(path);
        } else {
          upImgs.add(new UpLoadimgBean(2, path, getKey()));
        }
      }
    }

    // Example: a new main crop, two local food images and one remote environment URL give totalNum
    // 3. The completions advance currentNum through 0, 1 and 2, and the third calls save(). With
    // nothing local, save() runs at once.
    currentNum = 0;
    totalNum = upImgs.size();
    if (totalNum > 0) {
      uploadImgSingle(upImgs.get(currentNum));
    } else {
      save();
    }
  }

  private String getKey() {
    keyNum++;
    // Key is the Qiniu dir + "id_" + current millis + "_" + counter + ".jpg"; three images queued
    // in one upload() get counters such as 1, 2 and 3.
    return qiniu.getDir() + "id_" + ((new Date()).getTime()) + "_" + keyNum + ".jpg";
  }

  private void uploadImgSingle(final UpLoadimgBean upLoadimgBean) {
    File file = new File(upLoadimgBean.getPath());
    // The second argument sets "jpeg" as the upload's mime type; the other options stay at null or
    // false.
    UploadOptions opt = new UploadOptions(null, "jpeg", false, null, null);
    QM.uploadManager.put(file, upLoadimgBean.getKey(), qiniu.getToken(), new UpCompletionHandler() {
      @Override
      public void complete(String key, ResponseInfo info, JSONObject res) {
        // The public URL is IMG_URL plus the key reported back for this upload.
        String url = UrlConfig.IMG_URL + key;
        if (info.isOK()) {
          // The main image is recognised by the view reference in its bean; every other bean is
          // sorted into gallery or env by its tag.
          if (civMainImg == upLoadimgBean.getCardImagView()) {
            upLoadimgBean.getCardImagView().setImgUrl(url);
            cache();
          } else {
            if (upLoadimgBean.getTag() == 1) {
              paySettingCache.getGallery().add(url);
            }
            //添加环境图
            if (upLoadimgBean.getTag() == 2) {
              paySettingCache.getEnv().add(url);
            }
          }
          // The next upload starts only from this callback, so images go strictly one after
          // another. The progress text shows currentNum after the increment, e.g. "1/3" while the
          // second image uploads.
          if (currentNum < totalNum - 1) {
            currentNum++;
            uploadImgSingle(upImgs.get(currentNum));
            setLoadingText("上传图片" + currentNum + "/" + totalNum);
          } else {
            // Last image done: the collected URLs are cached before the form is submitted.
            cache();
            setLoadingText("请稍后...");
            save();
          }
        } else {
          LogUtils.e(upLoadimgBean.getCardImagView().getTitle() + "==>" + url);
          // A failed upload ends the chain and nothing is submitted; pressing next runs upload()
          // again from the start.
          dismissLoading();
          ToastUtil.warning("图片上传失败");
        }
      }
    }, opt);

  }

  private void save() {
    /*上传*/
    showLoading();
    setLoadingText("正在上传资料");
    // first is the main image URL set by the upload callback or by getInfo; role is the rules as
    // JSON, and gallery and env are comma-joined URL lists. type 0 posts to check_order, any other
    // value to check_order_edit.
    BaseOkHttpClient.newBuilder()
        .tag(PaySettingActivity.this)
        .addParam("id", shopId)
        .addParam("sub_name", "门店买单设置")
        .addParam("name", "门店买单设置")
        .addParam("first", civMainImg.getImgUrl())
        .addParam("discount", paySettingCache.getDiscount())
        .addParam("role", GsonUtil.getInstance().buildGson().toJson(paySettingCache.getRules()))
        .addParam("gallery", StringUtils.join(",", paySettingCache.getGallery()))
        .addParam("env", StringUtils.join(",", paySettingCache.getEnv()))
        .get()
        .url(UrlConfig.POST_URL + (type == 0 ? "ck.php/PushApi/check_order" : "ck.php/PushApi/check_order_edit"))//商户编辑
        .build()
        .enqueue(new BaseCallBack() {
          @Override
          public void onSuccess(Object obj) {
            dismissLoading();
            BaseBean baseBean = null;
            try {
              baseBean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), BaseBean.class);
            } catch (Exception e) {
              e.printStackTrace();
            }
            if (baseBean != null && baseBean.getCode() == 200) {
              ToastUtil.success("上传成功！");
              // Overwrites the draft with an empty string, which initCache treats as no draft.
              ACache.get(PaySettingActivity.this).put("ADD_PAY_CACHE", "");
              // Removes the cropped files from the folder configured in initView.
              File path = new File(Environment.getExternalStorageDirectory(), "/DCIM" + File.separator + "quma/image/pay/" + File.separator);
              if (FileUtils.isFolderExist(path.getAbsolutePath())) {
                FileUtils.deleteAllFiles(path, false);
              }
              // Editing posts EditFinishEvent and a new record posts AddCommodityEvent; both then
              // close the screen.
              if (id != 0) {
                EventBus.getDefault().post(new EditFinishEvent());
                PaySettingActivity.this.finish();
              } else {
                EventBus.getDefault().post(new AddCommodityEvent());
                PaySettingActivity.this.finish();
              }
            } else {
              // The server's data message is shown when present, otherwise a generic failure text.
              ToastUtil.warning((baseBean == null || StringUtils.isEmpty(baseBean.getData())) ? "上传失败" : baseBean.getData());
            }
          }

          @Override
          public void onError(int code) {
            dismissLoading();
          }

          @Override
          public void onFailure(Call call, IOException e) {
            dismissLoading();
          }
        });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops this activity from the shared crop listener registered in initView.
    OnCropListener.getInstance().unRegister(PaySettingActivity.this);
  }


 //---RADIO

  private void toPhoto(final int type) {
    // Crops use a 640-wide aspect ratio: 640:320 for the main image, 640:427 for gallery images.
    int height=427;
    if(currentCrop==FOR_MAIN){
      height=320;
    }
    RxGalleryFinal
        .with(PaySettingActivity.this)
        .image()
        .radio()
        .cropAspectRatioOptions(0, new AspectRatio("", 640, height))
        .crop()
        .cropAllowedGestures(1, 2, 3)
        .imageLoader(ImageLoaderType.GLIDE)
        .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
          // The result is not handled here; the cropped path arrives in onCropFinish through
          // OnCropListener.
          @Override
          protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
          }
        }).openGallery();
  }

  @Override
  public void onCropFinish(Activity activity, String path) {
    // OnCropListener is obtained as a single shared instance, so a crop reported for any other
    // activity is ignored here.
    if (this == activity) {

      switch (currentCrop) {
        case FOR_MAIN:
          civMainImg.setImgPath(path);
          paySettingCache.setMainImg(path);
          // Clearing the URL makes upload() send the new file instead of keeping the old remote
          // image.
          civMainImg.setImgUrl(null);
          break;
        case FOR_FOOD:
          paySettingCache.getFoodImgs().add(path);
          foodImgAdapter.notifyDataSetChanged();
          break;


        case FOR_ENVIORMENT:
          paySettingCache.getEvmImgs().add(path);
          foodEvmAdapter.notifyDataSetChanged();
          break;

      }
      // Any accepted crop is written to the draft at once.
      cache();
    }
  }

  /**
   * Draft state serialized to JSON under ADD_PAY_CACHE. foodImgs and evmImgs mix local paths and
   * remote URLs, while gallery and env are filled by upload() with remote URLs only, ready for
   * save().
   */
  class PaySettingCache {

    private String discount;
    private String mainImg;//门面
    private ArrayList<String> foodImgs;//菜品图
    private ArrayList<String> evmImgs;//环境图
    private ArrayList<RulesBean.RuleBean> rules;
    private ArrayList<String> gallery;
    private ArrayList<String> env;

    public String getDiscount() {
      return discount;
    }

    public void setDiscount(String discount) {
      this.discount = discount;
    }

    public ArrayList<String> getFoodImgs() {
      return foodImgs;
    }

    public void setFoodImgs(ArrayList<String> foodImgs) {
      this.foodImgs = foodImgs;
    }

    public ArrayList<String> getEvmImgs() {
      return evmImgs;
    }

    public void setEvmImgs(ArrayList<String> evmImgs) {
      this.evmImgs = evmImgs;
    }

    public ArrayList<RulesBean.RuleBean> getRules() {
      return rules;
    }

    public void setRules(ArrayList<RulesBean.RuleBean> rules) {
      this.rules = rules;
    }

    public ArrayList<String> getGallery() {
      return gallery;
    }

    public void setGallery(ArrayList<String> gallery) {
      this.gallery = gallery;
    }

    public ArrayList<String> getEnv() {
      return env;
    }

    public void setEnv(ArrayList<String> env) {
      this.env = env;
    }

    public String getMainImg() {
      return mainImg;
    }

    public void setMainImg(String mainImg) {
      this.mainImg = mainImg;
    }
  }

  @Override
  public void onRuleChanged(ArrayList<RulesBean.RuleBean> list) {
    // The adapter hands back the full list after each text change; storing it keeps validation and
    // save() in step with what is shown.
    paySettingCache.setRules(list);
    cache();
  }

  class CacheTextWatcher implements TextWatcher {

    private EditText editText;

    public CacheTextWatcher(EditText editText) {
      this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Only the discount field sets a value, but a change in any watched field triggers a full
      // cache().
      if (editText.getId() == R.id.etDiscount) {
        paySettingCache.setDiscount(s.toString());
      }
      cache();

    }
  }

  @Override
  public void onCivClick(View view) {
    switch (view.getId()) {
      case R.id.civMainImg:
        // Only the main image view opens the picker in main-image mode.
        currentCrop = FOR_MAIN;
        toPhoto(currentCrop);
        break;
    }
  }
}
