/*
 * Checks the limits the plug-in keeps: which block layouts count as an altar, when each ritual
 * item or block has an effect, who may run the command, the cap of three NPCs, and when a player's
 * view removes one. Like the jobs tests, it works only through console lines, ticks and the
 * captured output of the inherited test server.
 */
package me.ralnotia.herobrine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.oliver.fancynpcs.api.Npc;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/**
 * The rules the jobs rest on: what makes an altar, which rituals act when, who may send
 * Herobrine, how many of him there are, and who can see him.
 */
class HerobrineRulesTest extends PluginOnStandInServer {

    /**
     * Counts the altars built by summons, so that each one stands 100 blocks further along x, at
     * (100, 64, 0), (200, 64, 0) and so on.
     */
    private int altars;

    /**
     * Builds a complete altar at a fresh spot, changes it, and reports whether crying obsidian
     * thrown dx, dz off the netherrack summons Herobrine.
     */
    private boolean summons(String change, int dx, int dz) {
        int x = 100 * ++altars;
        buildAltar(x, 0);
        // An empty change leaves the altar complete; otherwise %d in the command becomes the
        // altar's x.
        if (!change.isEmpty()) {
            console(String.format(change, x));
        }
        dropOnAltar("CRYING_OBSIDIAN", x + dx, dz);
        // Searches all output since setup, so once one altar has summoned, every later call also
        // reports true; the only case that should summon therefore comes last.
        return printed("Herobrine has been awakened");
    }

    @Test
    void anAltarNeedsEveryPartAndTheItemOnTheNetherrack() {
        // The breaks are the gold at (x, 63, 1), the torch at (x, 64, -1) and the netherrack
        // replaced by stone. The fourth call throws onto the corner gold block at (x + 1, 63, 1)
        // instead of the netherrack.
        assertFalse(summons("setblock %d 63 1 STONE", 0, 0), "a gold block missing");
        assertFalse(summons("setblock %d 64 -1 AIR", 0, 0), "the north torch missing");
        assertFalse(summons("setblock %d 64 0 STONE", 0, 0), "no netherrack");
        assertFalse(summons("", 1, 1), "item on the gold base");
        // Swapping the south torch for a wall torch still summons.
        assertTrue(summons("setblock %d 64 1 REDSTONE_WALL_TORCH", 0, 0), "a wall torch counts");
    }

    @Test
    void ritualItemsActOnlyInTheirOwnState() {
        buildAltar(10, 10);
        dropOnAltar("DIAMOND", 10, 10);
        // "sound" matches any sound line, and none may appear before he is summoned.
        assertFalse(printed("sound"), "a diamond while he is away does nothing");
        assertFalse(printed("removed"));

        summon();
        // Clears the summon's output so the checks below see only the second throw.
        lines.clear();
        dropOnAltar("CRYING_OBSIDIAN", 10, 10);

        // Crying obsidian while he is active gives only a bass note, with no lightning and no item
        // removal.
        assertTrue(printed("[world] sound BLOCK_NOTE_BLOCK_BASS"));
        assertFalse(printed("lightning"));
        assertFalse(printed("removed"));
    }

    @Test
    void jumpscareRefusesWhatItCannotDo() {
        // Alex joins without op, so he lacks the permission Steve has.
        console("join Alex world 5 64 5");
        StandInPlayer alex = (StandInPlayer) server.getPlayer("Alex");
        console("as Alex herobrine status");
        assertEquals(List.of("§cYou don't have permission to use this command."), alex.getMessages());
        assertEquals(List.of(), server.tabComplete(alex, "herobrine "));

        // Checked before summoning, since jumpscare requires him to be active.
        assertTrue(consoleSays("herobrine jumpscare Steve").get(0).startsWith("Herobrine is not currently active!"));
        summon();
        assertEquals(List.of("Usage: /herobrine jumpscare <player>"), consoleSays("herobrine jumpscare"));
        assertEquals(List.of("Player 'Nobody' is not online!"), consoleSays("herobrine jumpscare Nobody"));
        // This player joins world_nether, outside the world where he was summoned.
        console("join Nether world_nether");
        assertEquals(List.of("Player must be in the world where Herobrine was summoned (world)!"),
                consoleSays("herobrine jumpscare Nether"));
        assertEquals(List.of("Unknown subcommand. Use /herobrine for help."), consoleSays("herobrine dance"));
        assertTrue(server.getFancyNpcs().shownTo(server.getPlayer("Nether")).isEmpty());
        assertTrue(npcsShownToSteve().isEmpty());
    }

    @Test
    void noMoreThanThreeAtOnce() {
        summon();
        // The fourth command is over the cap, so only three NPCs appear.
        for (int i = 0; i < 4; i++) {
            console("herobrine jumpscare Steve");
        }

        assertEquals(3, npcsShownToSteve().size());
        assertTrue(consoleSays("herobrine status").contains("Active spawns: 3/3"));
    }

    @Test
    void wallsHideHimAndSpectatorsAreIgnored() throws InterruptedException {
        summon();
        Npc npc = jumpscare();
        Location head = head(npc);
        // The midpoint between Steve at (0.5, 0.5) and the NPC's head, at y 65. A 3×3 stone patch
        // there blocks the sight line from eyes at 65.62 to the head.
        Location wall = new Location(world, (head.getX() + 0.5) / 2, 65, (head.getZ() + 0.5) / 2);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                console("setblock " + (wall.getBlockX() + dx) + " 65 " + (wall.getBlockZ() + dz) + " STONE");
            }
        }
        teleportSteve(0.5, 0.5, head, false);
        // Waits out the grace period as the vanish test does, so only the wall can be keeping him.
        Thread.sleep(1500);
        server.tick(40);
        assertTrue(npcsShownToSteve().contains(npc), "behind a wall");

        steve.setGameMode(GameMode.SPECTATOR);
        Location at = npc.getData().getLocation();
        // One block from the NPC and looking at it, so both a look and nearness are in play while
        // Steve is a spectator.
        teleportSteve(at.getX() + 1, at.getZ() + 1, head, false);
        server.tick(40);
        assertTrue(npcsShownToSteve().contains(npc), "a spectator looking at him from close by");

        steve.setGameMode(GameMode.SURVIVAL);
        // Back in survival at the same spot, the NPC is gone within 20 ticks.
        server.tick(20);
        assertFalse(npcsShownToSteve().contains(npc));
    }

    @Test
    void ritualBlocksDoNothingWhileHeIsAway() {
        // Both ritual blocks are placed before any summon.
        console("place Steve 3 64 3 CRYING_OBSIDIAN", "place Steve 4 64 3 DIAMOND_BLOCK");

        assertFalse(world.hasStorm());
        assertEquals("true", world.getGameRuleValue("doDaylightCycle"));
        assertNull(steve.getPlayerWeather());
        assertFalse(printed("sound"));
    }
}
