/*
 * Holds a user code and old and new addresses in public fields, with no accessors.
 */
package com.telnorex.personal.beans.request;

import com.telnorex.personal.beans.AddressEntity;

public class RequestUpdateAddressEntity {
	public String userCode;
	public AddressEntity addressOld;
	public AddressEntity addressNew;
}
