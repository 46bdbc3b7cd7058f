// Stand-in for the aggregation SDK client's init model (sdk.newsdk.com.juhesdk.model).
package sdk.newsdk.com.juhesdk.model;

public class JuheIninModel {

	private String xy_pid;
	private String xy_gid;

	public void setXy_pid(String xy_pid) { this.xy_pid = xy_pid; }
	public void setXy_gid(String xy_gid) { this.xy_gid = xy_gid; }

	@Override
	public String toString() {
		return "pid=" + xy_pid + " gid=" + xy_gid;
	}
}
