// Stand-in for the aggregation SDK client's role model (sdk.newsdk.com.juhesdk.model).
package sdk.newsdk.com.juhesdk.model;

public class JuheCreatRoleModel {

	private String roleid;
	private String rolename;
	private String level;
	private String sid;
	private String sname;
	private String professional;
	private String conversion;
	private String fighting;
	private String experience;
	private String sex;
	private String coins;
	private String roleData;
	private String createTime;

	public void setRoleid(String roleid) { this.roleid = roleid; }
	public void setRolename(String rolename) { this.rolename = rolename; }
	public void setLevel(String level) { this.level = level; }
	public void setSid(String sid) { this.sid = sid; }
	public void setSname(String sname) { this.sname = sname; }
	public void setProfessional(String professional) { this.professional = professional; }
	public void setConversion(String conversion) { this.conversion = conversion; }
	public void setFighting(String fighting) { this.fighting = fighting; }
	public void setExperience(String experience) { this.experience = experience; }
	public void setSex(String sex) { this.sex = sex; }
	public void setCoins(String coins) { this.coins = coins; }
	public void setRoleData(String roleData) { this.roleData = roleData; }
	public void setCreateTime(String createTime) { this.createTime = createTime; }

	@Override
	public String toString() {
		return "roleid=" + roleid + " rolename=" + rolename + " level=" + level + " sid=" + sid
				+ " sname=" + sname + " professional=" + professional + " conversion=" + conversion
				+ " fighting=" + fighting + " experience=" + experience + " sex=" + sex
				+ " coins=" + coins + " roleData=" + roleData + " createTime=" + createTime;
	}
}
