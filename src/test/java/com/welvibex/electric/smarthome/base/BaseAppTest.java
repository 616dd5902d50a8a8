/*
 * Writes sample project and scheduler XML under the names BaseApp derives from the gateway's
 * extended address, then checks the parsed rooms, scenes and schedules. It also checks that absent
 * or cut-off files give no model, and that gateway and login details handed to BaseApp read back
 * unchanged. fresh() clears the static model first, so no test can pass on what another test
 * parsed.
 */
package com.welvibex.electric.smarthome.base;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.galbeno.socket.bean.RepGetIpGwInfo;
import com.galbeno.socket.bean.ResultGetIpGwInfo;
import com.welvibex.electric.smarthome.database.LoginHistoryDto;
import com.welvibex.electric.smarthome.util.SwitchUtil;
import com.welvibex.electric.smarthome.zitconfig.AppScene;
import com.welvibex.electric.smarthome.zitconfig.Device;
import com.welvibex.electric.smarthome.zitconfig.Project;
import com.welvibex.electric.smarthome.zitconfig.ProjectHandler;
import com.welvibex.electric.smarthome.zitconfig.Room;
import com.welvibex.electric.smarthome.zitconfig.Scheduler;
import com.welvibex.electric.smarthome.zitconfig.SchedulerFileRoot;
import com.welvibex.electric.smarthome.zitconfig.Task;

/** The home's files as the location screen stores them, parsed by BaseApp into the model the screens read. */
@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {
	/**
	 * Every stored file is named from this address, and the last test also expects its
	 * eight-number list to render as this string.
	 */
	static final String EXT = "0011223344556677";

	@Before
	public void fresh() {
		ProjectHandler.setProject(null);
		BaseApp.clearSchedulerFileRoot();
		BaseApp.instance.setExtAddr(EXT);
	}

	/** Stores a file under the gateway's name, as ChooseLocationActivity/SmartHome*Activity write downloads. */
	static void store(String suffix, byte[] content) throws Exception {
		// The path is SwitchUtil's per-address prefix plus the suffix, which gives the file names
		// parseProject and parseSchedulerFile read for EXT.
		try (FileOutputStream out = new FileOutputStream(SwitchUtil.getULTIPath(EXT) + suffix)) {
			out.write(content);
		}
	}

	static List<String> names(List<Device> devices) {
		List<String> names = new ArrayList<String>();
		for (Device d : devices) names.add(d.getName());
		return names;
	}

	@Test
	public void projectAndSchedulerFilesParseIntoTheModel() throws Exception {
		store("_project.xml", Files.readAllBytes(new File("stubs/gateway/data/project.xml").toPath()));
		store("_scheduler.xml", Files.readAllBytes(new File("stubs/gateway/data/schedule.xml").toPath()));
		BaseApp.instance.parseProject();
		Project p = BaseApp.instance.getProject();

		assertEquals("Demo Home", p.getName());
		// The project holds nine devices while the first two rooms list seven, so two devices
		// belong to neither of these rooms; these room and scene lists come back in name order.
		assertEquals(9, p.getListDevice().size());
		Room living = p.getListRoom().get(0);
		assertEquals("Living Room", living.getName());
		assertEquals(Arrays.asList("Air Conditioner", "Ceiling Light", "Hall Switch Left", "Hall Switch Right",
				"Sofa Dimmer"), names(living.getListDevice()));
		assertEquals(Arrays.asList("Bedroom Curtain", "Bedroom TV"), names(p.getListRoom().get(1).getListDevice()));
		Device ac = p.getDevice("4177-1");
		assertEquals(2, ac.getListCustFunc().size());

		AppScene welcome = p.getListAppScene().get(0);
		assertEquals("Welcome Home", welcome.getName());
		assertEquals(Arrays.asList("Air Conditioner", "Bedroom Curtain", "Bedroom TV", "Ceiling Light", "Sofa Dimmer"),
				names(welcome.getListDevice()));
		// A scene's device carries its room's name, here Bedroom for the curtain, even though the
		// scene's list mixes rooms.
		assertEquals("Bedroom", welcome.getListDevice().get(1).getRoomName());
		assertEquals(6, p.getListAppScene().get(1).getListDevice().size());

		// Returns true on success and fills the static root that getSchedulerFileRoot hands out.
		assertTrue(BaseApp.instance.parseSchedulerFile());
		SchedulerFileRoot root = BaseApp.getSchedulerFileRoot();
		List<Scheduler> schedulers = root.getListScheduler();
		assertEquals("Weekday Morning", schedulers.get(0).getLabel());
		assertEquals(3, schedulers.get(0).getListTask().size());
		// A task points at a device or at a scene: the first schedule's first task points at a
		// device, and the second schedule's first task points at a scene.
		Task morning = schedulers.get(0).getListTask().get(0);
		assertEquals("Ceiling Light", morning.getDevice().getName());
		Task night = schedulers.get(1).getListTask().get(0);
		assertEquals("Good Night", night.getScene().getName());
		assertEquals("Kettle Plug", schedulers.get(1).getListTask().get(1).getDevice().getName());
	}

	@Test
	public void missingOrBrokenFilesGiveNoModel() throws Exception {
		// With no scheduler file stored, the parse returns false and the root stays null rather
		// than empty.
		assertFalse(BaseApp.instance.parseSchedulerFile());
		assertNull(BaseApp.getSchedulerFileRoot());
		// A project file cut off after its opening tags yields no project, not a partial one.
		store("_project.xml", "<Project name=\"x\"><GWData>".getBytes("UTF-8"));
		assertNull(BaseApp.instance.getProject());
	}

	@Test
	public void keepsTheGatewayAndLoginInfoItIsGiven() {
		// Before anything is set, the tag is an empty string and the gateway info already holds a
		// result, with only its host name null.
		assertEquals("", BaseApp.getTempSchedulerUpdateTag());
		assertNull(BaseApp.getIpgwInfo().getResult().getHostName());

		ResultGetIpGwInfo result = new ResultGetIpGwInfo();
		result.setHostName("gw-1");
		result.setExtAddr(Arrays.asList(0, 17, 34, 51, 68, 85, 102, 119));
		RepGetIpGwInfo rep = new RepGetIpGwInfo();
		rep.setResult(result);
		BaseApp.setIpGwInfo(rep);
		BaseApp.setTempSchedulerUpdateTag("7");
		assertEquals("gw-1", BaseApp.getIpgwInfo().getResult().getHostName());
		assertEquals(EXT, BaseApp.getIpgwInfo().getResult().getExtAddrString());
		assertEquals("7", BaseApp.getTempSchedulerUpdateTag());

		LoginHistoryDto login = new LoginHistoryDto();
		login.setId(3);
		login.setExtAddr(EXT);
		login.setGateway("127.0.0.1:7000");
		login.setAliasName("home");
		login.setPassword("admin");
		login.setRemeberMe(true);
		login.setLoginTimes(2);
		BaseApp.instance.setLoginInfo(login);
		// Set after setLoginInfo, the schedule tag is read back from the login record just given.
		BaseApp.instance.setScheduleUpdateTag("9");
		LoginHistoryDto kept = BaseApp.instance.loginInfo();
		assertEquals(3, kept.getId());
		assertEquals("127.0.0.1:7000", kept.getGateway());
		assertEquals("home", kept.getAliasName());
		assertEquals("admin", kept.getPassword());
		assertTrue(kept.isRemeberMe());
		assertEquals(2, kept.getLoginTimes());
		assertEquals("9", kept.getScheduleUpdateTag());
		assertEquals(EXT, BaseApp.instance.extAddr());
	}
}
