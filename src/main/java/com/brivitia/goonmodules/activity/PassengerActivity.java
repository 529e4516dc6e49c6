/*
 * Lists the member's saved passengers in pages of 10. The user can tick rows, add or edit a
 * passenger in AddAudatActivity, delete one by long press, and post the ticked rows back over
 * EventBus. initData reads the data source and an earlier selection from the launching intent.
 * onResume, pull-to-refresh and load-more each set or advance page and call getAllPeople, and the
 * presenter answers through the PassengerView callbacks. page is state shared by these paths: the
 * callbacks use it to tell a first-page reload from an appended page, and the failure callbacks
 * step it back.
 */
package com.brivitia.goonmodules.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitia.commonlibrary.adapter.vlayout.OnItemClickListener;
import com.brivitia.commonlibrary.adapter.vlayout.UniversalAdapter;
import com.brivitia.commonlibrary.adapter.vlayout.ViewHolder;
import com.brivitia.commonlibrary.base.BaseApplication;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.commonlibrary.util.ToastUtil;
import com.brivitia.goonmodules.R;
import com.brivitia.goonmodules.base.BaseMVPActivity;
import com.brivitia.goonmodules.base.BaseModel;
import com.brivitia.goonmodules.dialog.DeletePassengeTip;
import com.brivitia.goonmodules.model.MessageEvent;
import com.brivitia.goonmodules.model.PassengeDate;
import com.brivitia.goonmodules.model.PassengerModel;
import com.brivitia.goonmodules.model.PersonsBean;
import com.brivitia.goonmodules.model.RemoveModel;
import com.brivitia.goonmodules.presenter.PassengerPrensent;
import com.brivitia.goonmodules.utils.DeleteConfirm;
import com.brivitia.goonmodules.utils.ParamsUtils;
import com.brivitia.goonmodules.view.PassengerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
*@Description: 联系人管理界面
*/

public class PassengerActivity extends BaseMVPActivity<PassengerPrensent> implements View.OnClickListener,PassengerView,OnRefreshListener,OnLoadMoreListener,OnItemClickListener<PersonsBean>,DeleteConfirm {
    private Context mContext;
    private Button backBtn;
    private TextView titleText,confirmText,noPasserText,selectTextDes;
    private PassengerPrensent passengerPrensent;
    private LinearLayout addAdult,addChild;

    /**
     * The page number sent with each request, starting at 1. A value of 1 means the answer
     * replaces the list; a higher value means the answer is appended.
     */
    private int page=1;
    private RecyclerView passerRecycle;
    private List<PersonsBean>  mPersonList;
    private UniversalAdapter<PersonsBean> mAdapter;
    /**
     * Sent as "bid" in the list request and forwarded to AddAudatActivity on add and edit.
     */
    private String mSource;//乘机人数据来源
    /**
     * The rows ticked on this screen. initSelectDesc rebuilds it, and the confirm button posts it.
     */
    private List<PersonsBean> paramsList;
    /**
     * The selection carried in by the launching MessageEvent. It is used only to pre-tick rows as
     * pages arrive.
     */
    private List<PersonsBean> mParamsList;
    private DeletePassengeTip mDeletedialog;
    SmartRefreshLayout refreshLayout;
    /**
     * Adapter index of the row last long-pressed. removePersonOk removes this index, so it must
     * still name that row when the delete answer arrives.
     */
    private int position;
    @Override
    protected PassengerPrensent createPresenter() {
        // Kept in a field so getAllPeople and delete can call this presenter's own request
        // methods.
        passengerPrensent = new PassengerPrensent(this);
        return passengerPrensent;
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // If the intent, its extras or the event is missing, mParamsList stays null and no row is
        // pre-ticked.
        if (intent == null) return;
        mSource = intent.getStringExtra("source");
        Bundle bundle=intent.getExtras();
        if(bundle==null) return;
        // The key "messageEvenet" must match the caller's key letter for letter.
        MessageEvent messageEvent =(MessageEvent)bundle.get("messageEvenet");
        if (messageEvent==null) return;
        mParamsList=messageEvent.getParamsList();
    }

    @Override
    public void initView() {
        super.initView();
        mContext=this;
        mPersonList=new ArrayList<>();
        paramsList =new ArrayList<>();
        backBtn=findViewById(R.id.backBtn);
        titleText=findViewById(R.id.titleText);
        addAdult=findViewById(R.id.ll_add_adult);
        addChild=findViewById(R.id.ll_add_child);
        passerRecycle=findViewById(R.id.passerRecycle);
        confirmText=findViewById(R.id.passConfirmText);
        noPasserText=findViewById(R.id.noPasserText);
        selectTextDes=findViewById(R.id.selectTextDes);
        refreshLayout=findViewById(R.id.mFilterContentView);

        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        confirmText.setOnClickListener(this);
        addAdult.setOnClickListener(this);
        addChild.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        titleText.setText("\u5e38\u7528\u4e58\u673a\u4eba");
        // Must run after mPersonList and passerRecycle are assigned, because initAdapter binds
        // both.
        initAdapter();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen, for example after AddAudatActivity closes, reloads from page
        // 1 so that added or edited passengers appear. It also re-enables load-more after an
        // earlier end of data.
        refreshLayout.setNoMoreData(false);
        page=1;
        getAllPeople();
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        passerRecycle.setLayoutManager(layoutManager);
        // A zero change duration stops notifyItemChanged from cross-fading the row when a tick is
        // toggled.
        passerRecycle.getItemAnimator().setChangeDuration(0);
        mAdapter=new UniversalAdapter<PersonsBean>(mContext,mPersonList,R.layout.passer_edit_item_layout) {
            @Override
            public void convert(final ViewHolder viewHolder, final PersonsBean model) {
                 if(model==null)return;
                 Button editImg=viewHolder.getView(R.id.editImg);
                 TextView nameText=viewHolder.getView(R.id.nameText);
                 TextView cardNoText=viewHolder.getView(R.id.cardNoText);
                 TextView cardTypeImgText=viewHolder.getView(R.id.cardType);
                 ImageView selectImg=viewHolder.getView(R.id.selectImg);
                 // Person types 1, 2 and 3 choose the ticket label. Any other value sets no text.
                 int persontype = model.getPersontype();
                 int zjType=model.getIdtype();           //证件类型
                 String name=model.getName();
                 if(1==persontype){
                     cardTypeImgText.setText("\u6210\u4eba\u7968");
                 }else if (2==persontype){
                     cardTypeImgText.setText("\u513f\u7ae5\u7968");
                 }else if(3 == persontype){
                     cardTypeImgText.setText("\u5a74\u513f\u7968");
                 }
                 nameText.setText(null==name?"--":name);
                 String name2="";
                 String cardNo=model.getIdnumber();
                 // Document type codes choose the label placed before the number. A code not
                 // listed, such as 5, leaves name2 empty, so only a space and the number show.
                 switch (zjType){
                     case 1:
                         name2="\u8eab\u4efd\u8bc1";
                         break;
                     case 2:
                         name2="\u62a4\u7167";
                         break;
                     case 3:
                         name2="\u519b\u5b98\u8bc1";
                         break;
                     case 4:
                         name2="\u6e2f\u6fb3\u901a\u884c\u8bc1";
                         break;
                     case 7:
                         name2="\u53f0\u80de\u8bc1";
                         break;
                     case 8:
                         name2="\u56de\u4e61\u8bc1";
                         break;
                     case 9:
                         name2="\u6237\u53e3\u7c3f";
                         break;
                     case 10:
                         name2="\u51fa\u751f\u8bc1\u660e";
                         break;
                     case 11:
                         name2="\u53f0\u6e7e\u901a\u884c\u8bc1";
                         break;
                     case 14:
                         name2="\u6e2f\u6fb3\u5c45\u6c11\u5c45\u4f4f\u8bc1";
                         break;
                     case 15:
                         name2="\u53f0\u6e7e\u5c45\u6c11\u5c45\u4f4f\u8bc1";
                         break;
                 }
                 cardNoText.setText(name2+" "+cardNo);
                 if (model.isSelected()){
                     selectImg.setImageResource(R.mipmap.checked_icon_bg);
                 }else{
                     selectImg.setImageResource(R.mipmap.not_checked_bg);
                 }
                 // The tick flips the flag on the model itself, redraws only that row, and then
                 // recounts the selection.
                 selectImg.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         if (model.isSelected()){
                             model.setSelected(false);
                         }else{
                             model.setSelected(true);
                         }
                         notifyItemChanged(getPosition(viewHolder));
                         initSelectDesc();
                     }
                 });
                 // Editing passes the whole row as a Serializable with addType "3". The add
                 // buttons use "1" for adult and "2" for child.
                 editImg.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         Intent intent=new Intent(mContext,AddAudatActivity.class);
                         Bundle bundle=new Bundle();
                         bundle.putSerializable("data",model);
                         intent.putExtras(bundle);
                         intent.putExtra("addType","3");
                         intent.putExtra("source",mSource);
                         startActivity(intent);
                     }
                 });
            }
        };

        mAdapter.setOnItemClickListener(this);
        passerRecycle.setAdapter(mAdapter);
    }





    /**
     * 获取乘机人信息
     * */
    private void getAllPeople() {
        // A first-page request clears the rows already shown; later pages keep them so the answer
        // can be appended.
        if(page==1)
        if (mPersonList!=null&&mPersonList.size()>0) mPersonList.clear();
        showLoading();
        Map<String, Object> params =new HashMap<>();
        params.put("page",page);
        params.put("pageSize",10);
        params.put("bid",mSource);
        params.put("memberId",CommomUtil.getId(BaseApplication.context));
        // requestTravel combines the query with the app number and secret, and the resulting map
        // is what the presenter sends.
        Map<String,Object> map= ParamsUtils.requestTravel("YOUR_APP_NO","YOUR_APP_SECRET",params);
        passengerPrensent.getPersonList(map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_passenger_manager;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBtn) {
            finish();
        } else if (id == R.id.ll_add_adult) {
            Intent intent=new Intent(mContext,AddAudatActivity.class);
            intent.putExtra("addType","1");
            intent.putExtra("source",mSource);
            startActivity(intent);
        } else if (id == R.id.ll_add_child) {
            Intent childIntent=new Intent(mContext,AddAudatActivity.class);
            childIntent.putExtra("addType","2");
            childIntent.putExtra("source",mSource);
            startActivity(childIntent);
        } else if (id == R.id.passConfirmText) {
            // Recounts before posting, so the event carries the ticks as they are now.
            initSelectDesc();
            MessageEvent messageEvent=new MessageEvent();
            messageEvent.setParamsList(paramsList);
            EventBus.getDefault().post(messageEvent);
            finish();
        }
    }

    private void initSelectDesc(){
        // Clearing first keeps repeated calls from adding the same row twice.
        if(paramsList!=null&&paramsList.size()>0)paramsList.clear();
        // With no rows loaded the method returns early, and the count label keeps its previous
        // text.
        if (mPersonList==null||mPersonList.size()==0)return;
        int selectCount=0;
        for (PersonsBean model:mPersonList){
              if (model.isSelected()){
                  selectCount++;
                  paramsList.add(model);
              }
        }
        // The label shows the number of ticked rows; with 3 rows ticked it shows 3.
        selectTextDes.setText("\u5df2\u9009 "+selectCount+" \u4eba");
    }


    @Override
    public void addPersonOk(PassengerModel model) {

    }

    @Override
    public void addPersonFail(String msg) {

    }

    @Override
    public void modifyPersonOk(PassengerModel model) {

    }

    @Override
    public void modifyPersonFail(String msg) {

    }

    @Override
    public void removePersonOk(RemoveModel model) {
        // Removes the row at the long-pressed index, then redraws the whole list.
        mAdapter.remove(position);
        mAdapter.notifyDataSetChanged();
        ToastUtil.warning(this,"\u5220\u9664\u6210\u529f");
    }

    @Override
    public void removePersonFail(String msg) {

    }

    @Override
    public void getMemberCollectionOk(PassengeDate model) {
        hideLoading();
        if (model==null)return;
        List<PersonsBean> persons = model.getPersons();
        // The empty-state text appears only when the first page comes back with no rows.
        noPasserText.setVisibility(page==1&&(persons==null||persons.size()==0)?View.VISIBLE:View.GONE);
        if (page==1){
            int length = persons == null ? 0 : persons.size();
            refreshLayout.finishRefresh(500);
            // On page 1 the server's list replaces mPersonList, so later pages are appended to
            // that list.
            mPersonList=persons;
            mAdapter.setDatas(mPersonList);
        }else{
            // An empty later page marks the end of data and returns at once. page keeps its
            // advanced value, and the rows already shown stay.
            if (persons==null||persons.size()==0){
                refreshLayout.setNoMoreData(true);//设置没有更多数据
                return;
            }
            refreshLayout.finishLoadMore(500);
            mPersonList.addAll(persons);
        }
        // An empty first page stops here, before the pre-check and the recount.
        if (mPersonList==null||mPersonList.size()<=0)return;
        for (PersonsBean bean:persons){
            // Pre-check pass over the rows just loaded, so rows of earlier pages keep what the user
            // toggled. A row ends selected only when its id appears in mParamsList. With
            // mParamsList ids [5, 9], row 9 is set false by 5, then true by 9; row 7 ends false.
            // When mParamsList is null or empty, the rows' flags are left untouched.
            if (mParamsList==null||mParamsList.size()<=0)continue;
            for (PersonsBean person:mParamsList){
                if (person.getId() == bean.getId()){
                    bean.setSelected(true);
                    break;
                }else{
                    bean.setSelected(false);
                }
            }
        }
        // Recounts the ticks after the pre-check pass, then rebinds the whole list.
        initSelectDesc();
        mAdapter.setDatas(mPersonList);
    }

    @Override
    public void getMemberCollectionFail(String msg) {
        hideLoading();
        // A failed later page steps page back, so the next load-more asks for the same page again.
        // For example, if page 3 fails, page becomes 2 and the next load-more requests 3.
        if (page==1){
            refreshLayout.finishRefresh(500);
        }else{
            page--;
            refreshLayout.finishLoadMore(500);
        }
        showError(msg);
    }

    @Override
    public void onErrorCode(BaseModel model) {
        super.onErrorCode(model);
        hideLoading();
        // A first-page error shows a fixed message, and a later-page error shows the server's
        // text. finishLoadMore runs in both cases.
        if (page==1){
            showError("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
            refreshLayout.finishRefresh(500);
        }else{
            page--;
            showError(model.getErrMsg());
        }
        refreshLayout.finishLoadMore(500);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is advanced before the request, and the failure callbacks undo the step.
        page++;
        getAllPeople();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh re-enables load-more and restarts from page 1, so its answer replaces the
        // list.
        refreshLayout.setNoMoreData(false);
        page=1;
        getAllPeople();
    }

    @Override
    public void getMemberCollectionMoreOk(PassengeDate model) {

    }

    @Override
    public void getMemberCollectionMoreFail(String msg) {

    }

    @Override
    public void onItemClick(ViewGroup viewGroup, View view, PersonsBean personsBean, int i) {

    }

    @Override
    public boolean onItemLongClick(ViewGroup viewGroup, View view, final PersonsBean personsBean, int i) {
        // Opens a confirmation dialog for this person's id. Because this activity is the dialog's
        // DeleteConfirm listener, delete(id) is called back here.
        mDeletedialog =new DeletePassengeTip(context);
        mDeletedialog.setData(personsBean.getId());
        mDeletedialog.setListener(this);
        mDeletedialog.show();
        // Saves the long-pressed index for removePersonOk.
        position=i;
        return false;
    }

    @Override
    public void delete(int id) {
        // Sends the person id with the member id. The answer comes back through removePersonOk or
        // removePersonFail.
        Map<String, Object> params =new HashMap<>();
        params.put("personId",id);
        params.put("memberId",CommomUtil.getId(BaseApplication.context));
        Map<String,Object> map= ParamsUtils.requestTravel("YOUR_APP_NO","YOUR_APP_SECRET",params);
        passengerPrensent.deleltePerson(map);
    }
}
