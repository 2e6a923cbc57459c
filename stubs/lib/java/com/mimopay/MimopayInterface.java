/** Stand-in for the Mimopay SDK's MimopayInterface: how a Mimopay payment answers. */
package com.mimopay;

import java.util.ArrayList;

public interface MimopayInterface {
	void onReturn(String returnType, ArrayList<String> returnCode);
}
