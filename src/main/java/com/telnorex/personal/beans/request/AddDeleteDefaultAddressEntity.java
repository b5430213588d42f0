/*
 * Pairs a user code with one AddressEntity in public fields, with no accessors.
 */
package com.telnorex.personal.beans.request;

import com.telnorex.personal.beans.AddressEntity;

public class AddDeleteDefaultAddressEntity {
	public String userCode;
	public AddressEntity address;
}
