/*
 * Drives the plug-in end to end through the inherited test server. Each test sets up a state with
 * console lines such as drop, place and herobrine commands, advances time with server.tick, and
 * asserts on the world, on the NPCs shown to Steve and on the captured output lines. Most tests
 * start with summon(), which builds the altar at (10, 64, 10) and throws crying obsidian onto it.
 * Many then call jumpscare() to get the one new NPC. printed() searches every line since setup, so
 * a test clears lines wherever earlier output could match a later check.
 */
package me.ralnotia.herobrine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.oliver.fancynpcs.api.Npc;

import java.util.List;

import me.ralnotia.herobrine.npc.HerobrineNPC;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.WeatherType;
import org.bukkit.event.HandlerList;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/**
 * One test for each of the plug-in's jobs.
 */
class HerobrineJobsTest extends PluginOnStandInServer {

    /**
     * Blindness and nausea follow when Steve looks at the NPC, and slowness when he walks up to
     * it, per the vanish test. Tests give all three for 600 ticks to check that the plug-in clears
     * them.
     */
    private static final List<PotionEffectType> FOG = List.of(PotionEffectType.BLINDNESS, PotionEffectType.NAUSEA,
            PotionEffectType.SLOWNESS);

    @Test
    void disableRestoresEachWorldsDaylightRuleAndClearsThePlayersFog() throws Exception {
        // The server from @BeforeEach is shut down so that start can run again with a hook that
        // turns off the nether's daylight cycle before the plug-in enables. The plug-in must then
        // give each world back the value it found, not force true.
        server.shutdown();
        start(server -> server.getWorld("world_nether").setGameRuleValue("doDaylightCycle", "false"));
        summon();
        FOG.forEach(type -> steve.addPotionEffect(new PotionEffect(type, 600, 0, false, false)));

        // Shutting down disables the plug-in while Steve is still online, which is when the frozen
        // cycle and the effects must be undone.
        server.shutdown();

        assertEquals("true", world.getGameRuleValue("doDaylightCycle"));
        assertEquals("false", server.getWorld("world_nether").getGameRuleValue("doDaylightCycle"));
        FOG.forEach(type -> assertFalse(steve.hasPotionEffect(type), type.toString()));
        assertTrue(printed("Herobrine plugin has been disabled"));
    }

    @Test
    void cryingObsidianOnACompleteAltarSummonsHerobrine() {
        summon();

        assertTrue(world.hasStorm());
        assertTrue(world.isThundering());
        // Summoning sets the time to 18000, and 100 ticks later it has not moved because
        // doDaylightCycle is false.
        assertEquals(18000, world.getTime());
        server.tick(100);
        assertEquals(18000, world.getTime(), "time stays frozen");
        assertTrue(printed("[world] lightning effect"));
        assertTrue(printed("[INFO] [Herobrine] Herobrine has been awakened in world: world"));
    }

    @Test
    void aDiamondOnTheAltarBanishesHim() {
        summon();
        jumpscare();

        // Same altar that summon() built at (10, 10).
        dropOnAltar("DIAMOND", 10, 10);

        assertFalse(world.hasStorm());
        // Banishing with the item sets time 1000, while the diamond block sets 6000 in a later
        // test.
        assertTrue(printed("[world] time 1000"));
        assertEquals("true", world.getGameRuleValue("doDaylightCycle"));
        assertTrue(npcsShownToSteve().isEmpty());
        assertTrue(consoleSays("herobrine status").contains("Herobrine is not active."));
    }

    @Test
    void freshlyDroppedRitualItemsDoNotMergeWhileOtherItemsDo() {
        // Each pair lands 0.2 blocks apart, far from any altar. Merges are reported by material
        // name, so only the STONE pair may show one after five ticks.
        console("drop Steve CRYING_OBSIDIAN 30.5 70 30.5", "drop Steve CRYING_OBSIDIAN 30.7 70 30.5",
                "drop Steve STONE 40.5 70 40.5", "drop Steve STONE 40.7 70 40.5");
        server.tick(5);

        assertFalse(printed("CRYING_OBSIDIAN merged"));
        assertTrue(printed("STONE merged"));
    }

    @Test
    void cryingObsidianBlockEndsHimInADarkStormyWorld() {
        summon();
        jumpscare();

        // No altar is needed for the block. It ends him but keeps the storm, time 18000 and the
        // frozen cycle, and sets Steve's own weather to DOWNFALL.
        console("place Steve 3 64 3 CRYING_OBSIDIAN");

        assertTrue(world.hasStorm());
        assertEquals(18000, world.getTime());
        assertEquals("false", world.getGameRuleValue("doDaylightCycle"));
        assertEquals(WeatherType.DOWNFALL, steve.getPlayerWeather());
        assertTrue(npcsShownToSteve().isEmpty());
        assertTrue(consoleSays("herobrine status").contains("Herobrine is not active."));
    }

    @Test
    void diamondBlockBringsBackDayAndLiftsTheFogWhileHeStays() {
        summon();
        FOG.forEach(type -> steve.addPotionEffect(new PotionEffect(type, 600, 0, false, false)));

        // Unlike the diamond item on the altar, the block brings day back at time 6000 yet leaves
        // him active.
        console("place Steve 3 64 3 DIAMOND_BLOCK");

        assertFalse(world.hasStorm());
        assertEquals(6000, world.getTime());
        assertEquals("true", world.getGameRuleValue("doDaylightCycle"));
        assertFalse(steve.hasPotionEffect(PotionEffectType.BLINDNESS));
        assertFalse(steve.hasPotionEffect(PotionEffectType.NAUSEA));
        assertTrue(consoleSays("herobrine status").contains("Herobrine is active!"));
    }

    @Test
    void statusShowsTheWorldNpcsAndUpcomingTargets() {
        // Index 1 is the second line the console gets for bare /herobrine.
        assertEquals("/herobrine status - Show Herobrine status", consoleSays("herobrine").get(1));
        assertTrue(consoleSays("herobrine status").contains("Herobrine is not active."));

        summon();
        // A group spawn is scheduled first and an NPC shown second, so status holds both kinds of
        // Steve line at once.
        awaitUpcomingTarget();
        jumpscare();
        List<String> status = consoleSays("herobrine status");

        assertTrue(status.contains("World: world"), status.toString());
        // One NPC from the jumpscare against a cap of three.
        assertTrue(status.contains("Active spawns: 1/3"), status.toString());
        // The first pattern lists Steve with his distance to the NPC, 5 to 8 blocks as the
        // jumpscare test requires. The second pattern lists him as an upcoming target with the
        // seconds left.
        assertTrue(status.stream().anyMatch(line -> line.matches(" {2}- Steve \\([5-8]\\.\\dm away\\)")),
                status.toString());
        assertTrue(status.stream().anyMatch(line -> line.matches(" {2}- Steve \\(in \\d+s\\)")), status.toString());
    }

    @Test
    void jumpscareShowsHimOnTheGroundNearThePlayer() {
        summon();

        Location at = jumpscare().getData().getLocation();

        // Steve stands at (0.5, 64, 0.5), so this is the horizontal distance from him; an NPC at
        // (6.5, y, 0.5) gives 6.
        double distance = Math.hypot(at.getX() - 0.5, at.getZ() - 0.5);
        assertTrue(distance >= 5 && distance <= 8, "distance " + distance);
        // The block below must be solid and his own block air, so he stands on ground.
        assertTrue(at.clone().subtract(0, 1, 0).getBlock().getType().isSolid());
        assertEquals(Material.AIR, at.getBlock().getType());
        assertTrue(printed("[console] Herobrine has been sent to haunt Steve..."));
    }

    @Test
    void tabCompletesSubcommandsAndPlayerNames() {
        // Matching ignores case for both the subcommand ("ST") and the player ("st"), and status
        // takes no argument, so it offers nothing.
        assertEquals(List.of("jumpscare", "status"), server.tabComplete(steve, "herobrine "));
        assertEquals(List.of("status"), server.tabComplete(steve, "herobrine ST"));
        assertEquals(List.of("Steve"), server.tabComplete(steve, "herobrine jumpscare st"));
        assertEquals(List.of(), server.tabComplete(steve, "herobrine status "));
    }

    @Test
    void schedulerScaresPlayersAndSendsHimToAGroup() {
        summon();
        server.tick(100);
        // Clears what the first 100 ticks printed, so only later sounds and particles count.
        lines.clear();

        List<String> status = awaitUpcomingTarget();

        assertTrue(status.stream().anyMatch(line -> line.startsWith("  - Steve (in ")), status.toString());
        assertTrue(npcsShownToSteve().isEmpty());
        // The test expects the scheduled group spawn to show him within these 400 ticks.
        server.tick(400);
        assertEquals(1, npcsShownToSteve().size());
        // Sounds and particles come by chance, so it ticks up to 100 more rounds of 200 ticks and
        // stops at the first one.
        for (int run = 0; run < 100 && !(printed("[Steve] sound") || printed("[Steve] particle")); run++) {
            server.tick(200);
        }
        assertTrue(printed("[Steve] sound") || printed("[Steve] particle"), "scary sounds or particles");
    }

    @Test
    void npcVanishesWhenLookedAtApproachedOrClickedAndAfterAMinute() throws InterruptedException {
        summon();
        Npc npc = jumpscare();
        // From the origin Steve looks straight at the NPC's head, yet after 20 ticks it still
        // shows.
        teleportSteve(0.5, 0.5, head(npc), false);
        server.tick(20);
        assertTrue(npcsShownToSteve().contains(npc), "still in his grace time");
        // The sleep lets real time pass beyond the grace period, which the ticks alone did not.
        Thread.sleep(1500);
        server.tick(20);
        assertFalse(npcsShownToSteve().contains(npc), "looked at");
        assertTrue(steve.hasPotionEffect(PotionEffectType.BLINDNESS) && steve.hasPotionEffect(PotionEffectType.NAUSEA));

        npc = jumpscare();
        Location at = npc.getData().getLocation();
        // Two blocks east of the NPC and facing away, so only nearness can remove it; that removal
        // brings slowness.
        teleportSteve(at.getX() + 2, at.getZ(), head(npc), true);
        server.tick(10);
        assertFalse(npcsShownToSteve().contains(npc), "approached");
        assertTrue(steve.hasPotionEffect(PotionEffectType.SLOWNESS));

        npc = jumpscare();
        console("interact Steve");
        assertFalse(npcsShownToSteve().contains(npc), "clicked");

        npc = jumpscare();
        // Steve is already at this spot and the new NPC spawns 5 to 8 blocks from him. Facing away
        // means neither a look nor nearness removes it, so only the time limit applies.
        teleportSteve(at.getX() + 2, at.getZ(), head(npc), true);
        // 1200 ticks is one minute at 20 ticks a second: the NPC must last 1199 ticks and go on
        // the 1200th.
        server.tick(1199);
        assertTrue(npcsShownToSteve().contains(npc));
        server.tick(1);
        assertFalse(npcsShownToSteve().contains(npc), "a minute passed");
        // All four NPCs are gone and each has freed its slot.
        assertTrue(consoleSays("herobrine status").contains("Active spawns: 0/3"));
        // No HerobrineNPC may remain registered as a listener once every NPC has vanished.
        assertTrue(HandlerList.getRegisteredListeners(plugin).stream()
                .noneMatch(registered -> registered.getListener() instanceof HerobrineNPC), "none still listens");
    }

    @Test
    void aFailureToStartBstatsIsOnlyAWarning() {
        // Only the packaged jar carries bStats relocated; here on the test classpath bStats refuses to start.
        assertTrue(printed("[WARNING] [Herobrine] Failed to initialize bStats: bStats Metrics class has not been"
                + " relocated correctly!"));
        // Enabling carries on past the failed bStats start.
        assertTrue(printed("[INFO] [Herobrine] Herobrine plugin has been enabled. The legend begins..."));
        assertTrue(plugin.isEnabled());
    }
}
