/*
 * Subclassing TypeToken keeps DataWrapper<VrfBean> available at runtime; VerifyApi passes one with
 * its getServerTime request.
 */
package com.dortefen.tokencode.network;

import com.google.gson.reflect.TypeToken;
import com.dortefen.common.model.response.DataWrapper;
import com.dortefen.tokencode.model.VrfBean;

class ServerTimeCallback extends TypeToken<DataWrapper<VrfBean>> {
    final VerifyApi api;

    ServerTimeCallback(VerifyApi api) {
        this.api = api;
    }

}
