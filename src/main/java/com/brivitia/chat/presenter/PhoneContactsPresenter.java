/*
 * Loads the device's phone contacts, keeps the server's copy of their numbers current, and shows
 * which contacts are registered users; it also sends friend requests. getPhoneContacts reads local
 * contacts through the ContentResolver. It then either fetches the registered list directly, or
 * first uploads the numbers when they differ from the last uploaded set cached in ACache. The
 * server's registered list is matched against the local contacts by phone number to fill in local
 * display names before it reaches the view. The "my_phone_contacts_cache" entry in the
 * "chat_cache" store is the only state kept between calls.
 */
package com.brivitia.chat.presenter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivitia.chat.iview.IPhoneContactsView;
import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.PhoneContactModel;
import com.brivitia.chat.model.request.AddFriendRequest;
import com.brivitia.chat.model.request.GetRegisteredPhoneContactsRequest;
import com.brivitia.chat.model.request.UploadPhonesRequest;
import com.brivitia.chat.model.response.AddFriendResponse;
import com.brivitia.chat.model.response.GetRegisteredPhoneContactsResponse;
import com.brivitia.chat.model.response.UploadPhonesResponse;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.base.observer.BaseObserver;
import com.brivitia.commonlibrary.base.presenter.BasePresenter;
import com.brivitia.commonlibrary.util.ACache;
import com.brivitia.commonlibrary.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactsPresenter extends BasePresenter<IPhoneContactsView> {

    /**
     * Column names from the Android contacts provider, used both as the query projection and to
     * look up column indices on each row.
     */
    private static final String PHONE = ContactsContract.CommonDataKinds.Phone.NUMBER;
    private static final String NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;

    public PhoneContactsPresenter(IPhoneContactsView mView) {
        super(mView);
    }

    /**
     * The arguments go into AddFriendRequest by position, in the order qrRandomCode,
     * requestRemark, sourceType.
     */
    public void sendAddFriend(long toUserId,String qrRandomCode,String requestRemark,int sourceType){
        AddFriendRequest addFriendRequest = new AddFriendRequest(toUserId,qrRandomCode,requestRemark,sourceType);
        addDisposable(ChatApiServerManager.sendAddFriend(addFriendRequest), new BaseObserver<BaseResponse<AddFriendResponse>>() {
            @Override
            public void onSuccess(BaseResponse<AddFriendResponse> t) {
                mView.get().onSendAddFriendSuc(t.getData());
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onSendAddFriendFai(e);
            }
        });
    }

    public void getPhoneContacts (final Context context){
        List<PhoneContactModel> phoneContactModels = getLocalPhoneContacts(context);
        // With no local contacts there is nothing to upload or name, so the registered list is
        // fetched at once and passed to the view as the server returns it.
        if (CollectionUtils.isEmpty(phoneContactModels)){
            getNetworkPhoneContacts(phoneContactModels);
        }else {
            List<String> phones = new ArrayList<>();
            for (PhoneContactModel phoneContactModel : phoneContactModels){
                phones.add(phoneContactModel.getPhone());
            }
            // The upload runs only when the number list has changed since the last successful
            // upload. uploadPhones then chains into getNetworkPhoneContacts, so both branches end
            // with the same fetch.
            if (needUploadPhones(context,phones)){
                uploadPhones(context,phones,phoneContactModels);
            }else {
                getNetworkPhoneContacts(phoneContactModels);
            }
        }
    }

    /**
     * phoneContactModels is captured by the observer and used only once the response arrives, to
     * decide whether local names are attached.
     */
    private void getNetworkPhoneContacts(final List<PhoneContactModel> phoneContactModels){
        addDisposable(ChatApiServerManager.getRegisteredPhoneContacts(new GetRegisteredPhoneContactsRequest()),
                new BaseObserver<BaseResponse<List<GetRegisteredPhoneContactsResponse>>>() {
            @Override
            public void onSuccess(BaseResponse<List<GetRegisteredPhoneContactsResponse>> t) {
                if (CollectionUtils.isEmpty(phoneContactModels)){
                    mView.get().onGetPhoneContactsSuc(t.getData());
                }else {
                    mView.get().onGetPhoneContactsSuc(addName(t.getData(),phoneContactModels));
                }
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetPhoneContactsFai(e);
            }
        });
    }

    private void uploadPhones(final Context context, final List<String> phones, final List<PhoneContactModel> phoneContactModels){
        UploadPhonesRequest uploadPhonesRequest = new UploadPhonesRequest(phones);
        // The cache is written only after the server accepts the upload, so a failed upload leaves
        // the old value in place and the next getPhoneContacts tries the upload again.
        addDisposable(ChatApiServerManager.uploadPhones(uploadPhonesRequest), new BaseObserver<BaseResponse<UploadPhonesResponse>>() {
            @Override
            public void onSuccess(BaseResponse<UploadPhonesResponse> t) {
                //重新请求一次网络数据
                ACache.get(context, "chat_cache").put("my_phone_contacts_cache",new Gson().toJson(phones));
                getNetworkPhoneContacts(phoneContactModels);
            }

            @Override
            public void onError(ApiException e) {
                mView.get().onGetPhoneContactsFai(e);
            }
        });

    }

    /**
     * Compares the Gson JSON of the current numbers with the cached JSON string, so order matters:
     * ["111","222"] against a cached ["222","111"] counts as changed and triggers another upload.
     */
    private boolean needUploadPhones(final Context context , final List<String> phones){
        String jsonStr = new Gson().toJson(phones);
        String cachePhonesStr = ACache.get(context, "chat_cache").getAsString("my_phone_contacts_cache");
        return !TextUtils.equals(cachePhonesStr,jsonStr);
    }

    private List<PhoneContactModel> getLocalPhoneContacts(Context context) {
        List<PhoneContactModel> lis = new ArrayList<>();
        PhoneContactModel phone;

        // 得到ContentResolver对象
        ContentResolver cr = context.getContentResolver();

        // 查询电话本中所有号码的光标
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ PHONE, NAME }, null, null, null);
        // A null cursor yields an empty list, which getPhoneContacts treats the same as having no
        // contacts.
        if (cursor==null){
            return lis ;
        }
        // One model is added per phone row, so a contact with two numbers appears twice, once per
        // number, with the same name.
        while (cursor.moveToNext()) {
            // 取得联系人名字
            int nameFieldColumnIndex = cursor.getColumnIndex(NAME);
            String name = cursor.getString(nameFieldColumnIndex);
            // 取得电话号码
            int numberFieldColumnIndex = cursor.getColumnIndex(PHONE);

            String number = cursor.getString(numberFieldColumnIndex);
            // Only space characters are removed; "123 456 78" becomes "12345678", while dashes or
            // other separators stay and must equal the server's phone string exactly in addName.
            number = number.replaceAll(" ", "");
            phone = new PhoneContactModel(name,number);
            lis.add(phone);
        }
        cursor.close();
        return lis;
    }


    /**
     * Sets phoneName on the response objects in place and returns the same list. For each
     * response, the first local contact with an identical phone string supplies the name, and
     * responses with no match keep whatever phoneName they already had.
     */
    private List<GetRegisteredPhoneContactsResponse> addName(List<GetRegisteredPhoneContactsResponse> responses,List<PhoneContactModel> phoneContactModels){
        if (CollectionUtils.isEmpty(responses))
            return responses;
        for (GetRegisteredPhoneContactsResponse getRegisteredPhoneContactsResponse : responses){
            for (PhoneContactModel phoneContactModel : phoneContactModels){
                if (TextUtils.equals(getRegisteredPhoneContactsResponse.getPhone(),phoneContactModel.getPhone())){
                    getRegisteredPhoneContactsResponse.setPhoneName(phoneContactModel.getName());
                    break;
                }
            }
        }
        return responses;
    }
}
