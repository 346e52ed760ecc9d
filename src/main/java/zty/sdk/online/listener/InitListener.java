/*
 * Receives the init reply; GameSDK stores the result on success and forwards the message on
 * failure.
 */
package zty.sdk.online.listener;

import zty.sdk.online.model.response.InitResult;

public interface InitListener {

	void onSuccess(InitResult result);

	void onFailure(String message);
}
