/*
 * Lets the user pick one phone number from the device contacts, posts it as a ConstantEvent on the
 * default EventBus, and then closes. On Android M and later, initView first asks for
 * READ_CONTACTS. Otherwise it goes straight to the system contact picker. The permission callback
 * either opens the picker or shows a toast and finishes. Back or other key presses and unrelated
 * request codes post an empty string instead.
 */
package com.brivitia.winshop.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.widget.Toast;

import com.brivitia.winshop.R;
import com.brivitia.winshop.base.BaseActivity;
import com.brivitia.winshop.model.ConstantEvent;

import org.greenrobot.eventbus.EventBus;

public class SelectPhoneActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select;
    }

    @Override
    public void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(SelectPhoneActivity.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SelectPhoneActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 111);
            } else {
                intentToContact();
            }
        } else {
            intentToContact();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 111 matches the request made in initView. A denial or an empty result array closes
        // the activity without posting any event.
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intentToContact();
            } else {
                Toast.makeText(SelectPhoneActivity.this, "授权被禁止", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 48 is the code used by intentToContact, so only the picker's result is read here. A null
        // Intent finishes without posting anything.
        if (requestCode == 48) {
            if (data != null) {
                String phone = null;
                Uri uri = data.getData();
                ContentResolver contentResolver = getContentResolver();
                Cursor cursor = null;
                if (uri != null) {
                    cursor = contentResolver.query(uri, new String[]{Phone.DISPLAY_NAME, Phone.NUMBER},
                            null, null, null);
                }
                if (cursor != null) {
                    // Each row overwrites phone, so with several rows the last row's number wins.
                    // The display name is read and dropped.
                    while (cursor.moveToNext()){
                        cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
                        phone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                    }
                    cursor.close();
                }
                if (phone != null){
                    // Hyphens become spaces, so "138-1234-5678" becomes "138 1234 5678". If no row
                    // was read, phone stays null and the event carries null.
                    phone = phone.replaceAll("-"," ");
                }
                EventBus.getDefault().post(new ConstantEvent(phone));
                finish();
            } else {
                finish();
            }
        }else{
            // Any other request code posts an empty string and closes.
            EventBus.getDefault().post(new ConstantEvent(""));
            finish();
        }
    }

    private void intentToContact() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType(Phone.CONTENT_TYPE);
        startActivityForResult(intent, 48);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press, not only back, posts an empty string and finishes before the default key
        // handling runs.
        EventBus.getDefault().post(new ConstantEvent(""));
        finish();
        return super.onKeyDown(keyCode, event);
    }

}
