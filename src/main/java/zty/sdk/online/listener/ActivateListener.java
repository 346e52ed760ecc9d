/*
 * Receives the activation outcome; GameSDK also routes init failures to onFailure.
 */
package zty.sdk.online.listener;

import zty.sdk.online.model.response.ActivateResponse;

public interface ActivateListener {

	void onSuccess(ActivateResponse response);

	void onFailure(String message);
}
