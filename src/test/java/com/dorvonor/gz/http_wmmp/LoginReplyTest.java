/*
 * Checks the log-in reply as one round trip. The up key is encrypted with the six-digit verify
 * code as the key and hex-encoded, then placed in a Login XML body and parsed by LoginBeanRep.
 * Finally it is hex-decoded and decrypted back with the same code.
 */
package com.dorvonor.gz.http_wmmp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dorvonor.gz.http_wmmp.bean.LoginBeanRep;
import com.dorvonor.gz.http_wmmp.utils.DES_httpwmmp;

/** The log-in reply as LoginTask reads it: XML body, then keys unwrapped with the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginReplyTest {

	@Test
	public void loginReplyKeysUnwrapWithTheVerifyCode() throws Exception {
		byte[] code = "482913".getBytes("UTF-8");
		// The verify code bytes are the key and the up key is the data, so the decrypt at the end
		// must also be given the code as its key.
		String wrapped = DES_httpwmmp.byteArr2HexStr(DES_httpwmmp.encrypt(code, "up-key-0123".getBytes("UTF-8")));
		LoginBeanRep bean = new LoginBeanRep();
		bean.decodeBody("<?xml version=\"1.0\" encoding=\"utf-8\"?><msg><retcode>0</retcode><cmdid>Login</cmdid>"
				+ "<upkey>" + wrapped + "</upkey><token>tk1</token></msg>");

		assertEquals(0, bean.getRetcode());
		assertEquals("tk1", bean.getToken());
		// The body has no downkey element, so the bean is expected to give the empty string here
		// rather than null.
		assertEquals("", bean.getDownkey());
		assertEquals("up-key-0123", DES_httpwmmp.decryptThreeDESECBToString(code, DES_httpwmmp.hexStr2ByteArr(bean.getUpkey())));
	}
}
