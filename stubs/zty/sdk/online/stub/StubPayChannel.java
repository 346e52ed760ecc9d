package zty.sdk.online.stub;

import android.os.Handler;
import android.os.Looper;

import zty.sdk.online.model.PayOrder;
import zty.sdk.online.model.fee.FeeInfo;
import zty.sdk.online.pay.PayChannel;

/**
 * Stand-in for a pay channel (a billing service; not rebuilt). Every fee is answered unpaid
 * (1001) on the main thread, unless a test's own call to setAnswer gives paid (1000), cancelled
 * (1002), or null for a channel that never answers.
 */
public class StubPayChannel extends PayChannel {

	private static Integer answer = 1001;

	public static void setAnswer(Integer code) {
		answer = code;
	}

	@Override
	protected void payFee(FeeInfo fee, final PayOrder payOrder) {
		final Integer code = answer;
		if (code == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				payOrder.code = code;
				payOrder.message = code == 1000 ? "" : code == 1002 ? "支付取消" : "支付失败";
				notifyResult(payOrder);
			}
		});
	}
}
