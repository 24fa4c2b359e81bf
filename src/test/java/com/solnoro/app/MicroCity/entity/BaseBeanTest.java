/*
 * Feeds JSON strings to BaseBean.parseList and checks the Result it builds. Flag "1" gives type 1
 * with List, Model, Hash, Msg and list_cash filled in. Flag "0" keeps only Msg, a reply with no
 * Flag gives type -1, and a top-level array throws AppException.
 */
package com.solnoro.app.MicroCity.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.net.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply parser every list screen reads through. */
@RunWith(RobolectricTestRunner.class)
public class BaseBeanTest {

	@Test
	public void successFillsListModelAndHash() throws AppException {
		Result<CityEntity> r = BaseBean.parseList("{\"Flag\":\"1\",\"Hash\":\"h1\",\"Msg\":\"ok\","
				+ "\"List\":[{\"area_id\":\"289\",\"area_name\":\"广州市\"},{\"area_id\":\"291\"}],"
				+ "\"Model\":{\"area_id\":\"175\"},\"list_cash\":[{}]}", CityEntity.class);
		assertEquals(1, r.getType());
		assertEquals(2, r.list.size());
		assertEquals("广州市", r.list.get(0).getArea_name());
		// The Model object fills the single bean that getT returns.
		assertEquals("175", r.getT().getArea_id());
		assertEquals("h1", r.getHash());
		assertEquals("ok", r.getMsg());
		assertEquals(1, r.list_cash.size());
	}

	@Test
	public void failureKeepsOnlyTheMessage() throws AppException {
		Result<CityEntity> r = BaseBean.parseList("{\"Flag\":\"0\",\"Msg\":\"密码错误\",\"List\":[{}],\"Hash\":\"h\"}", CityEntity.class);
		assertEquals(0, r.getType());
		// On failure, List and Hash are dropped even though the reply has them.
		assertTrue(r.list.isEmpty());
		assertNull(r.getHash());
		assertEquals("密码错误", r.getMsg());
		// With no Flag at all the type is -1, and a null Msg does not throw.
		assertEquals(-1, BaseBean.parseList("{\"Msg\":null}", CityEntity.class).getType());
	}

	@Test(expected = AppException.class)
	public void notAnObjectIsAnError() throws AppException {
		BaseBean.parseList("[]", CityEntity.class);
	}
}
