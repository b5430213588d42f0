/*
 * A serializable tree of booking times. It holds a result and a list of dates; each date has a
 * date string and a list of Period entries, and each Period holds one time string. Every level
 * implements Serializable, which is needed to serialize the whole tree as one object.
 */
package com.telnorex.personal.beans.result;

import java.io.Serializable;
import java.util.List;

public class TakeoutPeriodEntity implements Serializable {
	private String result;
	private List<Date> reserveList;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<Date> getReserveList() {
		return reserveList;
	}

	public void setReserveList(List<Date> reserveList) {
		this.reserveList = reserveList;
	}

	/**
	 * Because this class is named Date, any file that uses both it and java.util.Date must write
	 * one of them by its full name.
	 */
	public static class Date implements Serializable {
		private String date;
		private List<Period> timeList;

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public List<Period> getTimeList() {
			return timeList;
		}

		public void setTimeList(List<Period> timeList) {
			this.timeList = timeList;
		}

		public static class Period implements Serializable {
			private String time;

			public String getTime() {
				return time;
			}

			public void setTime(String time) {
				this.time = time;
			}
		}
	}
}
