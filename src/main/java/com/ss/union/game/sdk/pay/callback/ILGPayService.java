/*
 * Lets core call payments through the IValueAddedService type without depending on the pay module.
 */
package com.ss.union.game.sdk.pay.callback;

import com.ss.union.game.sdk.core.valueAdded.IValueAddedService;

/**
 * The pay service the pay module hands to core (LGSDKCore.getAddedService()).
 */
public interface ILGPayService extends IValueAddedService {

    /**
     * Both tryPay forms report their result through the same LGPayCallback.
     */
    void tryPay(String order, String gameName, long price, String callName, String extra, String resId,
                long buyCount, int serviceId, String serviceName, String serverName, LGPayCallback callback);

    void tryPay(String data, LGPayCallback callback);

    /**
     * Returns a sign string built from the order's fields.
     */
    String generateSign(String roleId, String orderId, String goodsName, String price, String notifyUrl, String ext,
                        String goodsId, long buyCount, int serviceId, String serviceName, String reissueKey,
                        String gameServerName);

    void queryPaySupport(long price, LGPaySupportCallback callback);
}
