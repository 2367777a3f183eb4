/*
 * Checks that the game package list fetched from the test server reaches FloatingConfig.gamePkgs,
 * in the server's order.
 */
package com.lorrelix.keyboard.floating;

import static org.junit.Assert.assertEquals;

import com.lorrelix.server.ServerRule;
import com.lorrelix.util.GameModelUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GamePackagesTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void gameListFromServerReachesFloatingKeyboard() throws Exception {
        // The weekly stamp lives as long as the test process; another test's keyboard may have set it.
        Field stamp = GameModelUtil.class.getDeclaredField("lastFetchTime");
        stamp.setAccessible(true);
        stamp.setLong(GameModelUtil.INSTANCE, 0L);
        // With the stamp at 0 the fetch is due; its result arrives asynchronously, so the test
        // waits for a non-empty list before comparing all five names.
        GameModelUtil.INSTANCE.setGamePkg();
        ServerRule.await(() -> !FloatingConfig.gamePkgs.isEmpty());
        assertEquals(Arrays.asList("com.supercell.clashofclans", "com.tencent.ig", "com.dts.freefireth",
                "com.king.candycrushsaga", "com.mojang.minecraftpe"), FloatingConfig.gamePkgs);
    }
}
