// Stand-in for the aggregation SDK client's listener (sdk.newsdk.com.juhesdk): every answer of the
// client arrives here with its type from JuheXinyouCallBackNumber.
package sdk.newsdk.com.juhesdk;

public interface JuheXinyouListener {

	void onSuccess(int type, Object t);
}
