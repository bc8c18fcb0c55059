/*
 * Serializable user profile holding an id, a coin count, a registration date and a new-member
 * flag. Three of the setters also call computeProfileVersion, which returns a constant and changes
 * no field.
 */
package ad.tracking;

import java.io.Serializable;
import java.util.Date;

public class UserProfile implements Serializable{
	/**
	 *	用户id
	 */
	private String id;
	private int coin;
	private Date registTime;
	private boolean isNewMember;
	
	
	
	public int getCoin() {
		return coin;
	}
	/**
	 *	用户id
	 */
	public String getId() {
		return id;
	}
	public Date getRegistTime() {
		// Returns the stored Date object itself, so a caller who changes it also changes this
		// profile.
		return registTime;
	}
	public boolean isNewMember() {
		return isNewMember;
	}
	public void setCoin(int coin) {
		this.coin = coin;
		UserProfile.computeProfileVersion();
	}
	/**
	 *	用户id
	 */
	public void setId(String id) {
		this.id = id;
	}
	public void setNewMember(boolean isNewMember) {
		this.isNewMember = isNewMember;
		UserProfile.computeProfileVersion();
	}
	public void setRegistTime(Date registTime) {
		this.registTime = registTime;
		UserProfile.computeProfileVersion();
	}
	public static long computeProfileVersion() {
        long a = -2922686185621024671L;
        return a;
    }
}
