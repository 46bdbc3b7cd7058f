// Stand-in for the aggregation SDK client's login answer (sdk.newsdk.com.juhesdk.model): the
// user's uid, name and token.
package sdk.newsdk.com.juhesdk.model;

public class JuheLoginback {

	private final String uid;
	private final String uname;
	private final String token;

	public JuheLoginback(String uid, String uname, String token) {
		this.uid = uid;
		this.uname = uname;
		this.token = token;
	}

	public String getUid() { return uid; }
	public String getUname() { return uname; }
	public String getToken() { return token; }
}
