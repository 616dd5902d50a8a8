/*
 * Exercises the app's DAO classes against its database under Robolectric, using two extended
 * addresses to show which tables are kept per gateway. Helpers build filled-in records. In the AC
 * test, ac() loads the stored state, overrides it in memory and hands it to DbIrFunc, whose key
 * decides whether that state is written back.
 */
package com.welvibex.electric.smarthome.database;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welvibex.electric.smarthome.base.BaseApp;
import com.welvibex.electric.smarthome.zitconfig.Device;

/** The app's tables: login history, home tile positions per gateway, connection parameters, device use counts, AC state with the IR function table. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	static final String EXT1 = "00000000000000A1", EXT2 = "00000000000000B2";

	@Before
	public void fresh() {
		// DbIrFunc keeps its handle in a static field, which can carry over between tests, so it
		// is cleared here; EXT1 becomes the current address that per-gateway queries use.
		DbIrFunc.db = null;
		BaseApp.instance.setExtAddr(EXT1);
	}

	static LoginHistoryDto login(String ext, String gateway, String alias) {
		LoginHistoryDto dto = new LoginHistoryDto();
		dto.setExtAddr(ext);
		dto.setGateway(gateway);
		dto.setAliasName(alias);
		dto.setPassword("admin");
		return dto;
	}

	@Test
	public void loginHistorySavesOrdersFindsByAliasAndDeletes() {
		LoginHistoryDto home = login(EXT1, "127.0.0.1:7001", "home");
		assertTrue(LoginHistoryDao.insert(home) > 0);
		assertTrue(LoginHistoryDao.insert(login(EXT2, "127.0.0.1:7002", "")) > 0);
		home.setLoginTimes(5);
		assertEquals(1, LoginHistoryDao.update(home, home.getGateway()));

		List<LoginHistoryDto> list = LoginHistoryDao.getLoginHistory();
		assertEquals(2, list.size());
		assertEquals("home", list.get(0).getAliasName());
		assertEquals(5, list.get(0).getLoginTimes());
		// An empty alias comes back as the gateway string.
		assertEquals("127.0.0.1:7002", list.get(1).getAliasName());
		assertEquals(EXT1, LoginHistoryDao.getLastLogin().getExtAddr());

		assertEquals("127.0.0.1:7001", LoginHistoryDao.getLoginGatewayByAliasName("home").getGateway());
		// An unknown alias gives a record with a null gateway, not a null record.
		assertNull(LoginHistoryDao.getLoginGatewayByAliasName("office").getGateway());
		// The address argument is excluded: searching for home from EXT2 finds EXT1's row, and
		// searching from EXT1 finds none.
		assertEquals(EXT1, LoginHistoryDao.getLoginListByAliasName(EXT2, "home").get(0).getExtAddr());
		assertTrue(LoginHistoryDao.getLoginListByAliasName(EXT1, "home").isEmpty());

		// Deletion needs both address and gateway and returns the number of rows removed, so a
		// repeat gives 0.
		assertEquals(1, LoginHistoryDao.deleteHistory(EXT1, "127.0.0.1:7001"));
		assertEquals(0, LoginHistoryDao.deleteHistory(EXT1, "127.0.0.1:7001"));
		assertEquals(EXT2, LoginHistoryDao.getLoginHistory().get(0).getExtAddr());
		assertEquals(1, LoginHistoryDao.getLoginHistory().size());
	}

	static HomeViewsDto tile(String ext, int x, int y) {
		HomeViewsDto dto = new HomeViewsDto();
		dto.setExtAddr(ext);
		dto.setType(1);
		dto.setItemId("4097-1");
		dto.setLocationx(x);
		dto.setLocationy(y);
		dto.setWidth(2);
		dto.setHeight(1);
		return dto;
	}

	@Test
	public void homeTilePositionsSaveAndLoadPerGateway() {
		assertEquals(1, HomeLocationDao.saveView(tile(EXT1, 0, 0)));
		// Saving the same type and item under the same address again returns 2 instead of 1 and
		// replaces the position, since only one row remains for EXT1 later.
		assertEquals(2, HomeLocationDao.saveView(tile(EXT1, 3, 4)));
		HomeViewsDto saved = HomeLocationDao.getHomeViewsDto(1, "4097-1");
		assertEquals(3, saved.getLocationx());
		assertEquals(4, saved.getLocationy());
		assertEquals(2, saved.getWidth());

		BaseApp.instance.setExtAddr(EXT2);
		// getHomeViewsDto reads only under the current address, so switching to EXT2 hides EXT1's
		// tile.
		assertNull(HomeLocationDao.getHomeViewsDto(1, "4097-1"));
		assertEquals(1, HomeLocationDao.saveView(tile(EXT2, 7, 8)));
		assertEquals(7, HomeLocationDao.getHomeViewsDtoList(EXT2).get(0).getLocationx());
		assertEquals(3, HomeLocationDao.getHomeViewsDtoList(EXT1).get(0).getLocationx());

		// deleteHomeViews also works under the current address, so EXT2's tile goes while EXT1's
		// survives until it is deleted by address.
		assertEquals(1, HomeLocationDao.deleteHomeViews(1, "4097-1"));
		assertTrue(HomeLocationDao.getHomeViewsDtoList(EXT2).isEmpty());
		assertEquals(1, HomeLocationDao.deleteHomeLocationByExtAddr(EXT1));
		assertTrue(HomeLocationDao.getHomeViewsDtoList(EXT1).isEmpty());
	}

	@Test
	public void connectParamsKeepOneRowAndUpdateIt() {
		ConnectParamDao dao = new ConnectParamDao(BaseApp.instance);
		ConnectParamDto param = new ConnectParamDto();
		param.setIpAddress("127.0.0.1");
		param.setGateName("home");
		param.setCheckFlag(1);
		param.setPort("55700");
		assertTrue(dao.saveConnectParam(param) > 0);
		param.setGateName("office");
		assertTrue(dao.saveConnectParam(param) > 0);
		param.setIpAddress("127.0.0.2");
		// After two saves the update reports one row changed, and the read-back holds the last
		// gate name and the new IP.
		assertEquals(1, dao.updateSysParam(param));
		ConnectParamDto saved = dao.getConnectParam();
		assertEquals("127.0.0.2", saved.getIpAddress());
		assertEquals("office", saved.getGateName());
		assertEquals("55700", saved.getPort());
	}

	@Test
	public void deviceUseCountsOrderTheList() {
		DeviceDao dao = new DeviceDao(BaseApp.instance);
		Device lamp = new Device(), plug = new Device();
		lamp.setAddr("4097");
		plug.setAddr("4099");
		assertTrue(dao.saveDeviceUserTimes(plug) > 0);
		// A second save for the same address returns 1, leaving plug counted twice against lamp's
		// once.
		assertEquals(1, dao.saveDeviceUserTimes(plug));
		assertTrue(dao.saveDeviceUserTimes(lamp) > 0);
		List<Device> sorted = dao.getDeviceSortList(new java.util.ArrayList<>(List.of(plug, lamp)));
		// The list comes back with lamp, used once, ahead of plug, used twice, and the sort writes
		// plug's count into it as a string.
		assertSame(lamp, sorted.get(0));
		assertEquals("2", plug.getUseTimes());
	}

	static AcStatusDto ac(String power, String mode, int temp, String fan) {
		// Starts from the stored state and changes it only in memory; nothing here saves it.
		AcStatusDto dto = AcStatusDao.getAcStatus(EXT1, "4177", "1");
		dto.setPower(power);
		dto.setMode(mode);
		dto.setTemp(temp);
		dto.setFan(fan);
		return dto;
	}

	@Test
	public void acStateAndIrFunctionTableGiveTheCodes() {
		AcStatusDto fresh = AcStatusDao.getAcStatus(EXT1, "4177", "1");
		assertEquals("ON", fresh.getPower());
		assertEquals("AUTO", fresh.getMode());
		assertEquals(25, fresh.getTemp());
		assertEquals("FAN AUTO", fresh.getFan());

		assertEquals(Integer.valueOf(6), DbIrFunc.getIrAcFuncId(BaseApp.instance, "2", ac("OFF", "COOL", 22, "FAN LOW")));

		// a mode key: temperature back to 25 and stored, looked up with fan auto, stored fan kept
		assertEquals(Integer.valueOf(2), DbIrFunc.getIrAcFuncId(BaseApp.instance, "4", ac("ON", "COOL", 22, "FAN LOW")));
		AcStatusDto stored = AcStatusDao.getAcStatus(EXT1, "4177", "1");
		assertEquals(25, stored.getTemp());
		assertEquals("FAN LOW", stored.getFan());

		// a fan key: the state as it is, nothing stored
		assertEquals(Integer.valueOf(12 + (16 + 22 - 16) * 4 + 1),
				DbIrFunc.getIrAcFuncId(BaseApp.instance, "9", ac("ON", "COOL", 22, "FAN LOW")));
		// The fan key above looked up 12 + 22 * 4 + 1 = 101, with FAN LOW adding 1, and stored
		// nothing, so the temperature is still the 25 the mode key wrote.
		assertEquals(25, AcStatusDao.getAcStatus(EXT1, "4177", "1").getTemp());

		// temperature up: fan auto in the lookup, the state stored
		assertEquals(Integer.valueOf(12 + (16 + 23 - 16) * 4),
				DbIrFunc.getIrAcFuncId(BaseApp.instance, "13", ac("ON", "COOL", 23, "FAN HI")));
		// The temperature key looked up 12 + 23 * 4 = 104 with fan auto and stored 23.
		assertEquals(23, AcStatusDao.getAcStatus(EXT1, "4177", "1").getTemp());
		// At 40 no function exists, so the lookup returns null.
		assertNull(DbIrFunc.getIrAcFuncId(BaseApp.instance, "13", ac("ON", "COOL", 40, "FAN HI")));

		// getSupAcFunc maps 104 back to the state it encodes, COOL at 23.
		AcStatusDto back = DbIrFunc.getSupAcFunc(BaseApp.instance, String.valueOf(12 + (16 + 23 - 16) * 4));
		assertEquals("COOL", back.getMode());
		assertEquals(23, back.getTemp());
		// The AV lookup takes only the key, with no AC state passed.
		assertEquals(Integer.valueOf(201), DbIrFunc.getIrAvFuncId(BaseApp.instance, "1"));
	}
}
