/*
 * Started service that asks the server for this app's status and stores the reported value under
 * the app_status key through DataUtil. Retrofit runs the request asynchronously. The service is
 * sticky, so after the system kills it, it is restarted and onStartCommand sends the request
 * again.
 */
package com.sellevia.nourapp.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sellevia.nourapp.managers.ConnectionManager;
import com.sellevia.nourapp.models.responses.CheckAppsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckApplicationStatusServiceManager extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String app_code = "YOUR_APP_CODE";
        GetApplicationStatus(app_code);
        return START_STICKY;
    }

    public void GetApplicationStatus(final String app_code){
        Call<CheckAppsResponse> apinfoCall = ConnectionManager.getApplicationStatusManager().getApplicationStatus(app_code);
        apinfoCall.enqueue(new Callback<CheckAppsResponse>() {
            @Override
            public void onResponse(Call<CheckAppsResponse> call, Response<CheckAppsResponse> response) {
                if (response.isSuccessful()) {
                    // A response for a different app code is ignored.
                    if(response.body().appStatus.appCode.contentEquals(app_code)) {
                        // Only pending, unpaid and paid are saved; any other status leaves the
                        // stored value unchanged.
                        switch (response.body().appStatus.appStatus) {
                            case "pending":
                                DataUtil.saveData(CheckApplicationStatusServiceManager.this, "app_status", "pending");
                                break;
                            case "unpaid":
                                DataUtil.saveData(CheckApplicationStatusServiceManager.this, "app_status", "unpaid");
                                break;
                            case "paid":
                                DataUtil.saveData(CheckApplicationStatusServiceManager.this, "app_status", "paid");
                                break;
                        }
                    }
                }
            }

            // Failures are dropped, so the stored status keeps whatever value it had before.
            @Override
            public void onFailure(Call<CheckAppsResponse> call, Throwable t) {

            }
        });
    }
}
