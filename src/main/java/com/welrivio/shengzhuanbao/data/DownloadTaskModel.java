/*
 * Holds one download request as a Serializable value: a task name, URL and file name, an int arg,
 * a notification id, and two flags for showing a notification and installing. The three-argument
 * constructor turns both flags on and sets arg to -1. The four-argument constructor turns both
 * flags off and keeps the given arg. The notification id is set only through its setter. equals
 * and hashCode use all seven fields, so changing the notification id while the object sits in a
 * hash-based collection makes it impossible to find there.
 */
package com.welrivio.shengzhuanbao.data;

import java.io.Serializable;

public class DownloadTaskModel implements Serializable {
	/**
	 * A fixed UID keeps previously serialized instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1148971083312327253L;
	private String taskName;
	private String taskUrl;
	private String fileName;
	private int arg;
	private int notificationId;

	/**
	 * 是否需要显示通知
	 */
	private boolean needShowNotification;

	/**
	 * 是否需要安装
	 */
	private boolean needInstall;

	/**
	 * Leaves the strings null, the ints 0 and both flags false.
	 */
	public DownloadTaskModel() {
		super();
	}

	public DownloadTaskModel(String taskName, String taskUrl, String fileName) {
		this(taskName, taskUrl, fileName, true, true, -1);

	}

	public DownloadTaskModel(String taskName, String taskUrl, String fileName, int arg) {
		this(taskName, taskUrl, fileName, false, false, arg);

	}

	public DownloadTaskModel(String taskName, String taskUrl, String fileName, boolean needShowNotification,
			boolean needInstall, int arg) {
		this.taskName = taskName;
		this.taskUrl = taskUrl;
		this.fileName = fileName;
		this.needShowNotification = needShowNotification;
		this.needInstall = needInstall;
		this.arg = arg;
	}

	public String getTaskName() {
		return taskName;
	}

	public boolean getNeedShowNotification() {
		return needShowNotification;
	}

	public boolean getNeedInstall() {
		return needInstall;
	}

	public int getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	public String getTaskUrl() {
		return taskUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public int getArg() {
		return arg;
	}

	@Override
	public String toString() {
		return "DownloadTaskModel [taskName=" + taskName + ", taskUrl=" + taskUrl + ", fileName=" + fileName + ", arg="
				+ arg + ", notificationId=" + notificationId + ", needInstall=" + needInstall
				+ ", needShowNotification=" + needShowNotification + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Starts from 1 and mixes in each field with multiplier 31. Null strings count as 0, and
		// booleans count as 1231 or 1237. The first step with arg -1 gives 31*1 + (-1) = 30.
		result = prime * result + arg;
		result = prime * result + ((fileName == null) ? 0 : fileName.hashCode());
		result = prime * result + (needInstall ? 1231 : 1237);
		result = prime * result + (needShowNotification ? 1231 : 1237);
		result = prime * result + notificationId;
		result = prime * result + ((taskName == null) ? 0 : taskName.hashCode());
		result = prime * result + ((taskUrl == null) ? 0 : taskUrl.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact runtime classes, so an instance of a subclass is never equal to a
		// DownloadTaskModel.
		if (getClass() != obj.getClass())
			return false;
		DownloadTaskModel other = (DownloadTaskModel) obj;
		if (arg != other.arg)
			return false;
		// Two null file names count as equal, while null against non-null does not. taskName and
		// taskUrl are compared the same way.
		if (fileName == null) {
			if (other.fileName != null)
				return false;
		} else if (!fileName.equals(other.fileName))
			return false;
		if (needInstall != other.needInstall)
			return false;
		if (needShowNotification != other.needShowNotification)
			return false;
		if (notificationId != other.notificationId)
			return false;
		if (taskName == null) {
			if (other.taskName != null)
				return false;
		} else if (!taskName.equals(other.taskName))
			return false;
		if (taskUrl == null) {
			if (other.taskUrl != null)
				return false;
		} else if (!taskUrl.equals(other.taskUrl))
			return false;
		return true;
	}

}
