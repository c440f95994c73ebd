/*
 * Implements a payment handler registered as pay type 13 that does not charge by itself but routes
 * each order to the handlers for pay types 10 and 11. pay first builds an order dialog, then
 * checks whether each of those two handlers is initialised. Each ready channel gets a copy of the
 * order retagged with its own type, a dismiss-on-finish hook and a dialog button that reports the
 * order. With both ready, the dialog is shown and a tracking event is sent; with one ready, its
 * JSON payload goes straight to PayUi. Order data passes through the PayOrderManager singleton,
 * whose temp info is read right after orderPay is called.
 */
package com.pay.plugin;

import app.limit.OrderManager;
import app.limit.PayConfig;
import app.limit.PayManager;
import app.limit.PayOrderManager;
import app.limit.PromptDialog;
import app.asset.crypto.Logger;
import app.asset.crypto.PrefsStore;
import app.stat.SdkManager;
import app.text.decrypt.StringDecoder;
import app.text.decrypt.StringDecryptor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pay.sdk.agent.PayHandler;
import com.paybridge.PayUi;
import com.talmetec.SdkTracker;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPlugin extends PayHandler {
   public static final String LOG_TAG = null;
   public static final int PAY_TYPE = 13;
   public static final int PAY_ATTRIBUTE = 2;
   /**
    * Dialog from the latest pay call. Both channel setups attach their button listeners to it, and
    * each pay call replaces it.
    */
   public PromptDialog loadingDialog;

   public static void reportOrder(PayConfig payConfig, int payType) {
      trackOrder(payConfig, payType);
   }

   /**
    * Reports one order to PayOrderManager and then, if temp info is available, sends a tracking
    * event built from that temp info plus the payType argument.
    */
   public static void trackOrder(PayConfig payConfig, int payType) {
      Map orderInfo = new HashMap<>();
      String orderId = payConfig.getOrderId();
      // Fixed config fields go in first. Extras are copied after them, so an extra whose key
      // matches one of these keys replaces its value.
      orderInfo.put(StringDecryptor.decrypt(new byte[]{}, 140), orderId);
      Integer expireTime = payConfig.getExpireTime();
      orderInfo.put(StringDecryptor.decrypt(new byte[]{}, 26), expireTime);
      String packageValue = payConfig.getPackageValue();
      orderInfo.put(StringDecoder.decode(new byte[]{}, 188), packageValue);
      Integer configPayType = payConfig.getPayType();
      orderInfo.put(StringDecoder.decode(new byte[]{}, 102), configPayType);
      String nonce = payConfig.getNonce();
      orderInfo.put(StringDecryptor.decrypt(new byte[]{}, 239), nonce);
      String tradeNo = payConfig.getTradeNo();
      orderInfo.put(StringDecryptor.decrypt(new byte[]{}, 155), tradeNo);
      orderInfo.put(StringDecryptor.decrypt(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 2));
      HashMap extras = payConfig.getExtras();
      if (extras != null && !extras.isEmpty()) {
         for (String key : (Set<String>) extras.keySet()) {
            orderInfo.put(key, extras.get(key));
         }
      }
      // Temp info is fetched after orderPay. If it is null or empty, no tracking event is sent.
      PayOrderManager.getInstance().orderPay(orderInfo);
      HashMap<String, String> orderTempInfo = PayOrderManager.getInstance().getOrderTempInfo();
      if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
         HashMap eventInfo = new HashMap<>();
         String clientId = Utils.getClientId();
         eventInfo.put(StringDecoder.decode(new byte[]{}, 14), clientId);
         String sessionId = Utils.getSessionId();
         eventInfo.put(StringDecryptor.decrypt(new byte[]{}, 158), sessionId);
         Object value1 = orderTempInfo.get(StringDecryptor.decrypt(new byte[]{}, 53));
         eventInfo.put(StringDecoder.decode(new byte[]{}, 17), value1);
         Object value2 = orderTempInfo.get(StringDecryptor.decrypt(new byte[]{}, 113));
         eventInfo.put(StringDecoder.decode(new byte[]{}, 4), value2);
         Object value3 = orderTempInfo.get(StringDecryptor.decrypt(new byte[]{}, 154));
         eventInfo.put(StringDecoder.decode(new byte[]{}, 84), value3);
         Object value4 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 14));
         eventInfo.put(StringDecoder.decode(new byte[]{}, 67), value4);
         Object value5 = orderTempInfo.get(StringDecryptor.decrypt(new byte[]{}, 111));
         eventInfo.put(StringDecoder.decode(new byte[]{}, 91), value5);
         // The payType argument is sent as text. It can differ from the config's own pay type
         // stored in orderInfo above.
         String payTypeText = String.valueOf(payType);
         eventInfo.put(StringDecryptor.decrypt(new byte[]{}, 78), payTypeText);
         String extraJson = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 65));
         // Extra JSON entries are merged last and can overwrite the fields above. A parse failure
         // is only logged, and the event still goes out without them.
         if (extraJson != null && extraJson.length() > 0) {
            try {
               eventInfo.putAll(PrefsStore.parseStringMap(extraJson));
            } catch (Exception e) {
               String message = StringDecryptor.decrypt(new byte[]{}, 190) + e.toString();
               Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 246), message);
            }
         }
         SdkTracker.getInstance()
               .event(SdkManager.getSdkContext().getContext(),
               StringDecryptor.decrypt(new byte[]{}, 163), eventInfo);
      }
   }

   @Override
   public String getFeeInfoFileName() {
      return StringDecoder.decode(new byte[]{}, 1);
   }

   @Override
   public int getPayAttribute() {
      return 2;
   }

   @Override
   public int getPayType() {
      return 13;
   }

   /**
    * Idempotent: once inited, returns true at once. Otherwise the plugin is certified with
    * PayManager and finished only when initFeeInfo succeeds. On failure it returns false and
    * nothing is notified.
    */
   @Override
   public boolean init(Context context) {
      if (this.isInited()) {
         return true;
      } else {
         if (this.initFeeInfo(context)) {
            PayManager.getInstance().notifyPluginCertified(this);
            this.onInitFinish();
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Prepares pay type 11 as an option on the dialog. Returns false, changing nothing, when no
    * handler for 11 is registered or that handler is not inited. On success, the handler dismisses
    * the dialog when its payment finishes, and the dialog's positive button reports a copy of the
    * order tagged vendor 2, type 11.
    */
   public final boolean tryPayChannel11(final PromptDialog dialog, PayConfig payConfig) {
      PayHandler plugin = PayManager.getInstance().findPlugin(11);
      if (plugin != null && plugin.isInited()) {
         plugin.setOnBasePayFinish(new PayHandler.PayFinishListener() {
            @Override
            public void onFinish(PayConfig result) {
               Dialog shownDialog = dialog;
               if (shownDialog != null) {
                  shownDialog.dismiss();
               }
            }
         });
         // Rebuilding from a map gives a new PayConfig, so setting vendor and type here leaves the
         // caller's payConfig unchanged for the other channel.
         HashMap<String, String> configMap = PayConfig.toMap(payConfig);
         final PayConfig channelConfig = new PayConfig(configMap);
         channelConfig.setVendorId(2);
         channelConfig.setPayType(11);
         dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               PayPlugin.reportOrder(channelConfig, 11);
            }
         });
         return true;
      }
      return false;
   }

   /**
    * Mirror of tryPayChannel11 for type 10, but bound to the negative button. This lets both
    * channels share one dialog without replacing each other's listener.
    */
   public final boolean tryPayChannel10(final PromptDialog dialog, PayConfig payConfig) {
      PayHandler plugin = PayManager.getInstance().findPlugin(10);
      if (plugin != null && plugin.isInited()) {
         plugin.setOnBasePayFinish(new PayHandler.PayFinishListener() {
            @Override
            public void onFinish(PayConfig result) {
               Dialog shownDialog = dialog;
               if (shownDialog != null) {
                  shownDialog.dismiss();
               }
            }
         });
         HashMap<String, String> configMap = PayConfig.toMap(payConfig);
         final PayConfig channelConfig = new PayConfig(configMap);
         channelConfig.setVendorId(2);
         channelConfig.setPayType(10);
         dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               PayPlugin.reportOrder(channelConfig, 10);
            }
         });
         return true;
      }
      return false;
   }

   /**
    * Serialises the order fields and the given payType into a JSON string. A JSONException is
    * printed, and the fields put so far are still returned. org.json drops a key whose value is
    * null, so absent config fields simply do not appear.
    */
   public final String buildPayJson(PayConfig payConfig, int payType) {
      JSONObject json = new JSONObject();

      try {
         json.put(StringDecoder.decode(new byte[]{}, 20), payConfig.getOrderId());
         json.put(StringDecoder.decode(new byte[]{}, 107), payConfig.getExpireTime());
         json.put(StringDecoder.decode(new byte[]{}, 66), payConfig.getPackageValue());
         json.put(StringDecryptor.decrypt(new byte[]{}, 163), payType);
         json.put(StringDecoder.decode(new byte[]{}, 148), payConfig.getSign());
         json.put(StringDecryptor.decrypt(new byte[]{}, 209), payConfig.getNonce());
         json.put(StringDecryptor.decrypt(new byte[]{}, 99), payConfig.getTradeNo());
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return json.toString();
   }

   @Override
   public void pay(Activity activity, PayConfig payConfig) {
      // An uninitialised plugin fails at once with error code -2 through onPayFinish.
      if (!this.isInited()) {
         payConfig.setErrorCode(-2);
         this.onPayFinish(payConfig);
      } else {
         // The dialog is created before the channel checks because both checks attach listeners to
         // it. Its callback forwards the result to this plugin's onPayFinish.
         this.loadingDialog = OrderManager.getInstance().showOrderDialog(payConfig, new OrderManager.ActionCallback() {
            @Override
            public void onResult(PayConfig result) {
               PayPlugin.this.onPayFinish(result);
            }
         });
         boolean channel11Ready = this.tryPayChannel11(this.loadingDialog, payConfig);
         boolean channel10Ready = this.tryPayChannel10(this.loadingDialog, payConfig);
         // Defaults to type 10; it is switched to 11 below only when 11 is the single ready
         // channel.
         int payType = 10;
         int altPayType = 11;
         // Debug trace of both readiness flags, useful for seeing which branch below was taken.
         String readyState = StringDecoder.decode(new byte[]{}, 224) + channel11Ready
               + StringDecoder.decode(new byte[]{}, 188)
               + channel10Ready;
         Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 231), readyState);
         // Both channels available: the dialog lets the user choose; a single channel is handed off directly.
         if (channel11Ready && channel10Ready) {
            this.loadingDialog.show();
            // Only the two-channel case sends a tracking event here. Its fields come from the
            // shared temp info, with extras merged the same way as in trackOrder.
            HashMap<String, String> orderTempInfo = PayOrderManager.getInstance().getOrderTempInfo();
            if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
               HashMap eventInfo = new HashMap();
               String clientId = Utils.getClientId();
               eventInfo.put(StringDecryptor.decrypt(new byte[]{}, 36), clientId);
               String sessionId = Utils.getSessionId();
               eventInfo.put(StringDecryptor.decrypt(new byte[]{}, 79), sessionId);
               String value1 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 96));
               eventInfo.put(StringDecryptor.decrypt(new byte[]{}, 15), value1);
               String value2 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 248));
               eventInfo.put(StringDecryptor.decrypt(new byte[]{}, 153), value2);
               String value3 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 92));
               eventInfo.put(StringDecoder.decode(new byte[]{}, 147), value3);
               String value4 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 35));
               eventInfo.put(StringDecryptor.decrypt(new byte[]{}, 136), value4);
               String value5 = orderTempInfo.get(StringDecoder.decode(new byte[]{}, 148));
               eventInfo.put(StringDecryptor.decrypt(new byte[]{}, 131), value5);
               String extraJson = orderTempInfo.get(StringDecryptor.decrypt(new byte[]{}, 98));
               if (extraJson != null && extraJson.length() > 0) {
                  try {
                     Map extraInfo = PrefsStore.parseStringMap(extraJson);
                     eventInfo.putAll(extraInfo);
                  } catch (Exception e) {
                     String message = StringDecoder.decode(new byte[]{}, 222) + e.toString();
                     Logger.logDebugTrace(StringDecryptor.decrypt(new byte[]{}, 75), message);
                  }
               }

               SdkTracker.getInstance().event(SdkManager.getSdkContext().getContext(), StringDecryptor.decrypt(new byte[]{}, 90), eventInfo);
            }
         } else if (channel11Ready || channel10Ready) {
            // Example: channel11Ready true and channel10Ready false gives payType 11; the reverse
            // keeps 10. The dialog is not shown on this path, although listeners were set on it.
            if (channel11Ready) {
               payType = altPayType;
            }

            // The single ready channel's type goes into the payload that PayUi displays.
            String payJson = this.buildPayJson(payConfig, payType);
            PayUi.display(payJson);
         }
      }
   }
}
