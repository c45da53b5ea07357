package me.ralnotia.herobrine.npc;

import de.oliver.fancynpcs.api.FancyNpcsPlugin;
import de.oliver.fancynpcs.api.Npc;
import de.oliver.fancynpcs.api.NpcData;
import de.oliver.fancynpcs.api.events.NpcInteractEvent;

import java.util.UUID;

import me.ralnotia.herobrine.Herobrine;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

/**
 * Herobrine NPC на базе FancyNpcs API.
 *
 * Поведение:
 * - Исчезает если игрок смотрит на него напрямую
 * - Исчезает если игрок подходит слишком близко
 * - Устраивает фоги и погодные эффекты при исчезновении
 */
public class HerobrineNPC implements Listener {

    private final Herobrine plugin;
    private final Location location;
    private final Player targetPlayer; // Игрок, которого будет преследовать
    private Npc npcEntity;
    private boolean spawned = false;
    private BukkitTask visibilityTask;
    private BukkitTask behaviorTask;
    private long spawnTime;

    // URL скина Herobrine (можно изменить)
    private static final String HEROBRINE_SKIN_URL = "https://i.imgur.com/QdRh0LS.png";

    public HerobrineNPC(Herobrine plugin, Location location, Player targetPlayer) {
        this.plugin = plugin;
        // Location is mutable. Cloning keeps the caller's object untouched when yaw and pitch are
        // set below, and keeps later caller changes from moving Herobrine.
        this.location = location.clone();
        this.targetPlayer = targetPlayer;

        // Если указан targetPlayer, поворачиваем Геробрина в его сторону
        if (targetPlayer != null) {
            // Only yaw and pitch are taken from the direction toward the target. The spawn
            // position itself stays unchanged.
            Vector direction = targetPlayer.getLocation().toVector().subtract(location.toVector()).normalize();
            Location facingLoc = location.clone();
            facingLoc.setDirection(direction);
            this.location.setYaw(facingLoc.getYaw());
            this.location.setPitch(facingLoc.getPitch());
        }

        // Register as listener to handle NPC interactions
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Спавнит Herobrine NPC в мире.
     */
    public void spawn() {
        if (spawned) return;

        try {
            // Создаем NPC data
            NpcData npcData = new NpcData(
                "herobrine_" + System.currentTimeMillis(),
                UUID.randomUUID(),
                location
            );

            // Настраиваем Herobrine
            setupNpcProperties(npcData);

            // Создаем NPC entity
            npcEntity = FancyNpcsPlugin.get().getNpcAdapter().apply(npcData);
            // On a null adapter result, spawned stays false and no tasks are started.
            if (npcEntity == null) {
                plugin.getLogger().severe("Failed to create Herobrine NPC! Is FancyNpcs installed?");
                HandlerList.unregisterAll(this);
                return;
            }

            // Настраиваем NPC
            npcEntity.setSaveToFile(false);
            npcEntity.create();
            npcEntity.getData().setLocation(location);
            npcEntity.getData().setShowInTab(false);
            npcEntity.getData().setCollidable(false);
            npcEntity.spawnForAll();

            // Включаем TurnToPlayer после спавна
            npcEntity.getData().setTurnToPlayer(true);
            // updateForAll sends the changed TurnToPlayer flag to players who already received the
            // spawned NPC.
            npcEntity.updateForAll();

            // The flag and spawnTime must be set before the tasks start. Both tasks cancel
            // themselves while spawned is false, and the visibility task measures its grace period
            // from spawnTime.
            spawned = true;
            spawnTime = System.currentTimeMillis();

            // Запускаем проверку visibility
            startVisibilityCheckTask();

            // Запускаем behavior task (партиклы, периодические звуки, проверка дистанции до player)
            startBehaviorTask();

        } catch (Exception e) {
            // The error is only logged. Callers can tell a failed spawn only through isSpawned().
            plugin.getLogger().severe("Error spawning Herobrine NPC: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Настраивает свойства NPC.
     */
    private void setupNpcProperties(NpcData npcData) {
        // If one setter throws, the remaining settings are skipped, but spawn() still goes on with
        // partly configured data.
        try {
            // Скрываем из tab list
            npcData.setShowInTab(false);

            // Отключаем коллизию
            npcData.setCollidable(false);

            // Важно: эти настройки должны быть включены для TurnToPlayer
            npcData.setTurnToPlayer(true);
            // 40 blocks matches the radius used by the visibility check.
            npcData.setTurnToPlayerDistance(40);

            // Делаем интерактивным (чтобы можно было взаимодействовать)
            npcData.setInteractionCooldown(0f);

            // Имя пустое (чтобы не показывать имя)
            npcData.setDisplayName("");

            // Устанавливаем текстуру
            npcData.setSkin(HEROBRINE_SKIN_URL);

        } catch (Exception e) {
            plugin.getLogger().warning("Error setting up Herobrine NPC properties: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Запускает задачу проверки visibility - Геробрин исчезает, когда player смотрит прямо на него.
     */
    private void startVisibilityCheckTask() {
        visibilityTask = new BukkitRunnable() {
            @Override
            public void run() {
                // This also stops the task if remove() cleared the state between runs.
                if (!spawned || npcEntity == null) {
                    cancel();
                    return;
                }

                // Проверяем что прошло достаточно времени с момента спавна (1.5 секунды = 30 тиков)
                long timeSinceSpawn = System.currentTimeMillis() - spawnTime;
                // The grace period is measured in wall-clock milliseconds, while this task runs
                // every 20 ticks from tick 0. At 20 TPS the runs fall near 0 ms, 1000 ms and 2000
                // ms after spawn, so the first real look check happens about 2 seconds after
                // spawning.
                if (timeSinceSpawn < 1500) {
                    return; // Даем время Геробрине "появиться"
                }

                // Проверяем всех игроков в радиусе видимости (40 блоков)
                for (Player player : location.getWorld().getPlayers()) {
                    // Пропускаем если player в спектаторе
                    if (player.getGameMode() == GameMode.SPECTATOR) {
                        continue;
                    }

                    // Проверяем что player в том же мире
                    if (!player.getWorld().equals(location.getWorld())) {
                        continue;
                    }

                    double distance = player.getLocation().distance(location);

                    // Если близко и смотрит в сторону Геробрина
                    if (distance <= 40 && isPlayerLookingAt(player)) {
                        onPlayerLookedAt(player);
                        // onPlayerLookedAt has already removed the NPC, so the loop must not go on
                        // to other players.
                        return; // Выходим после первого player
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 20L); // Проверка каждые 20 тиков (1 секунда)
    }

    /**
     * Запускает задачу behavior - партиклы, периодические звуки и проверка дистанции до player.
     */
    private void startBehaviorTask() {
        // runCount counts runs, which are 10 ticks apart. So % 6 means every 60 ticks (3 s), and
        // % 20 means every 200 ticks (10 s).
        behaviorTask = new BukkitRunnable() {
            private int runCount = 0;

            @Override
            public void run() {
                if (!spawned || npcEntity == null) {
                    cancel();
                    return;
                }

                runCount++;

                // Плавные эффекты фона - дым
                if (runCount % 6 == 0) { // Каждые 3 секунды
                    Location particleLoc = location.clone().add(0, 1, 0);
                    // The smoke rises from one block above the spawn point, around the NPC's body.
                    particleLoc.getWorld().spawnParticle(Particle.SMOKE, particleLoc, 5, 0.3, 0.5, 0.3, 0.01);
                }

                // Периодические звуки
                if (runCount % 20 == 0) { // Каждые 10 секунд
                    // A 30% chance on every 10-second slot gives one cave sound about every 33
                    // seconds on average.
                    if (Math.random() < 0.3) {
                        location.getWorld().playSound(location, Sound.AMBIENT_CAVE, 0.3f, 0.8f);
                    }
                }

                // Проверяем дистанцию до player (если player есть)
                if (targetPlayer != null && targetPlayer.isOnline()) {
                    // Проверяем что player не в спектаторе
                    if (targetPlayer.getGameMode() == GameMode.SPECTATOR) {
                        return;
                    }

                    // Проверяем что player в том же мире
                    if (!targetPlayer.getWorld().equals(location.getWorld())) {
                        return;
                    }

                    double distance = targetPlayer.getLocation().distance(location);

                    // Если игрок слишком близко (меньше 3 блоков), Геробрин исчезает с эффектом
                    if (distance < 3.0) {
                        onPlayerTooClose(targetPlayer);
                        return;
                    }
                }
            }
        }.runTaskTimer(plugin, 0L, 10L); // Задача behavior запускается каждые 10 тиков (0.5 сек)
    }

    /**
     * Проверяет смотрит ли игрок на Геробрина.
     * Смотреть можно свободно, но если смотреть НАПРЯМУЮ на него - он исчезает.
     */
    private boolean isPlayerLookingAt(Player player) {
        // The ray starts at the eyes, so the line-of-sight test is done from where the player
        // actually sees.
        Location playerLoc = player.getEyeLocation();
        Vector playerDir = playerLoc.getDirection().normalize();

        // Target - это глаза Геробрина (примерно +1 блок Y)
        Location npcLoc = location.clone().add(0, 1, 0);
        Vector toNPC = npcLoc.toVector().subtract(playerLoc.toVector());

        double distance = toNPC.length();

        // Слишком близко или слишком далеко
        if (distance <= 0.5 || distance > 40) {
            return false;
        }

        // Нормализуем направление к Геробрину
        toNPC.normalize();

        // Скалярное произведение - угол между векторами
        double dot = playerDir.dot(toNPC);

        // ТРЕБУЕТСЯ очень высокое совпадение (0.96 = ~16 градусов) - то есть НАПРЯМУЮ
        // Геробрин должен "исчезнуть" когда игрок смотрит прямо на него
        if (dot <= 0.96) {
            return false;
        }

        // Проверяем line of sight
        return hasLineOfSight(playerLoc, npcLoc);
    }

    /**
     * Вызывается когда player начинает смотреть на Геробрина.
     * Геробрин исчезает с красивыми эффектами.
     */
    private void onPlayerLookedAt(Player player) {
        // Звуки появления/исчезновения
        player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 0.8f, 0.4f);
        player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_STARE, 0.6f, 0.6f);
        player.playSound(player.getLocation(), Sound.ENTITY_WITHER_AMBIENT, 0.3f, 0.2f);
        player.playSound(player.getLocation(), Sound.AMBIENT_CAVE, 0.5f, 0.5f);
        player.playSound(player.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 0.2f, 0.1f);

        // Плавные партиклы исчезновения - дым и пыль
        Location particleLoc = location.clone().add(0, 1, 0);
        particleLoc.getWorld().spawnParticle(Particle.SMOKE, particleLoc, 50, 0.5, 1.2, 0.5, 0.08);
        particleLoc.getWorld().spawnParticle(Particle.DUST, particleLoc, 30, 0.3, 0.8, 0.3, 0.0,
            new Particle.DustOptions(Color.MAROON, 1.5f));
        particleLoc.getWorld().spawnParticle(Particle.SOUL, particleLoc, 25, 0.4, 1.0, 0.4, 0.02);
        particleLoc.getWorld().spawnParticle(Particle.PORTAL, particleLoc, 40, 0.6, 1.5, 0.6, 0.1);

        // Иногда молния
        if (Math.random() < 0.5) {
            // strikeLightningEffect is visual only, with no damage or fire.
            particleLoc.getWorld().strikeLightningEffect(particleLoc);
        }

        // Фоги и погодные эффекты
        player.addPotionEffect(new PotionEffect(
            PotionEffectType.BLINDNESS,
            30, // 1.5 секунды
            0,
            false,
            false
        ));
        player.addPotionEffect(new PotionEffect(
            PotionEffectType.NAUSEA,
            60, // 3 секунды
            0,
            false,
            false
        ));

        // Создаем fog эффект используя particles
        createFogEffect(player);

        // Создаем эффект - белый пепел и души
        createWeatherEffect(player);

        // Удаляем Геробрина
        remove();

        // Уведомляем manager
        plugin.getHerobrineManager().onHerobrineVanished();
    }

    /**
     * Вызывается когда player подходит слишком близко.
     * Геробрин исчезает с КРИЧАЩИМИ эффектами и может ударить.
     */
    private void onPlayerTooClose(Player player) {
        // Если игрок очень близко - Herobrine может ударить
        if (Math.random() < 0.5) {
            // The normalized direction points from the NPC to the player. Its Y is then replaced
            // with 0.4 and the vector is scaled by 1.5, so a player due east gets (1.5, 0.6, 0). A
            // player standing mostly above or below the NPC gets a small horizontal push, because
            // the horizontal part shrinks after normalizing.
            Vector direction = player.getLocation().toVector()
                .subtract(location.toVector())
                .normalize();
            direction.setY(0.4);
            direction.multiply(1.5);
            player.setVelocity(direction);

            // Звук удара
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_HURT, 0.8f, 0.8f);
        }

        // Множественные КРИПОВЫЕ звуки
        player.playSound(player.getLocation(), Sound.ENTITY_WITHER_AMBIENT, 0.7f, 0.2f);
        player.playSound(player.getLocation(), Sound.ENTITY_GHAST_SCREAM, 0.5f, 0.1f);
        player.playSound(player.getLocation(), Sound.ENTITY_PHANTOM_AMBIENT, 0.6f, 0.3f);
        player.playSound(player.getLocation(), Sound.ENTITY_WARDEN_AMBIENT, 0.4f, 0.5f);

        // МАССИВНЫЙ взрыв партиклов - дым, пыль, огонь душ
        Location particleLoc = location.clone().add(0, 1, 0);
        particleLoc.getWorld().spawnParticle(Particle.SMOKE, particleLoc, 80, 1.0, 2.0, 1.0, 0.15);
        particleLoc.getWorld().spawnParticle(Particle.DUST, particleLoc, 60, 0.8, 1.5, 0.8, 0.0,
            new Particle.DustOptions(Color.MAROON, 2.0f));
        particleLoc.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME, particleLoc, 40, 0.5, 1.0, 0.5, 0.05);

        // Множественные молнии для КРИПОВОЙ атмосферы
        for (int i = 0; i < 3; i++) {
            if (Math.random() < 0.3) {
                final Location strikeLoc = particleLoc.clone().add(
                    (Math.random() - 0.5) * 4,
                    0,
                    (Math.random() - 0.5) * 4
                );
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        strikeLoc.getWorld().strikeLightningEffect(strikeLoc);
                    }
                }.runTaskLater(plugin, i * 5L);
            }
        }

        // Эффекты на игроке
        player.addPotionEffect(new PotionEffect(
            PotionEffectType.BLINDNESS,
            60, // 3 секунды
            1,
            false,
            false
        ));
        player.addPotionEffect(new PotionEffect(
            PotionEffectType.NAUSEA,
            100, // 5 секунд
            1,
            false,
            false
        ));
        player.addPotionEffect(new PotionEffect(
            PotionEffectType.SLOWNESS,
            80, // 4 секунды
            2,
            false,
            false
        ));
        player.playSound(player.getLocation(), Sound.ENTITY_LIGHTNING_BOLT_THUNDER, 0.8f, 1.2f);

        // МАССИВНЫЙ INTENSIVE fog effect
        createIntenseFogEffect(player);

        // МАССИВНЫЙ INTENSIVE storm effect
        createStormEffect(player);

        // Удаляем Геробрина
        remove();

        // Уведомляем manager
        plugin.getHerobrineManager().onHerobrineVanished();
    }

    /**
     * Обрабатывает взаимодействие с NPC.
     */
    @EventHandler
    public void onNpcInteract(NpcInteractEvent event) {
        // The listener receives interact events for every FancyNpcs NPC, so only events whose data
        // id matches this NPC are handled. A null npcEntity means the NPC is not spawned or has
        // been removed.
        if (npcEntity == null || !event.getNpc().getData().getId().equals(npcEntity.getData().getId())) {
            return;
        }

        Player player = event.getPlayer();

        // Отменяем стандартное взаимодействие
        event.setCancelled(true);

        // Вызываем логику исчезновения
        onPlayerLookedAt(player);
    }

    /**
     * Удаляет Herobrine NPC.
     */
    public void remove() {
        HandlerList.unregisterAll(this);
        // Beyond unregistering the listener, a second call, or a call before spawning, does nothing.
        if (!spawned) return;

        // Отменяем задачи
        if (visibilityTask != null) {
            // The references are cleared after cancelling so the tasks are not held after removal.
            visibilityTask.cancel();
            visibilityTask = null;
        }

        if (behaviorTask != null) {
            behaviorTask.cancel();
            behaviorTask = null;
        }

        // Удаляем NPC
        if (npcEntity != null) {
            npcEntity.removeForAll();
            npcEntity = null;
        }

        spawned = false;
    }

    /**
     * Проверяет, заспавнен ли NPC.
     */
    public boolean isSpawned() {
        // This is true only while the flag is set and the entity exists. A failed create leaves
        // both unset.
        return spawned && npcEntity != null;
    }

    /**
     * Получает локацию спавна.
     */
    public Location getLocation() {
        // A copy is returned so callers cannot move the stored spawn location.
        return location.clone();
    }

    /**
     * Возвращает NPC entity.
     */
    public Npc getNpc() {
        // This is null before a successful spawn and after remove().
        return npcEntity;
    }

    // ===== ВСПОМОГАТЕЛЬНЫЕ МЕТОДЫ =====

    /**
     * Создает эффект тумана вокруг игрока: слепота и туман из particles.
     */
    private void createFogEffect(Player player) {
        // This 40-tick blindness is applied in addition to the 30-tick one set by the caller.
        player.addPotionEffect(new PotionEffect(
            PotionEffectType.BLINDNESS,
            40, // 2 секунды
            0,
            false,
            false
        ));

        createIntenseParticleFog(player);
    }

    /**
     * Создает интенсивный эффект тумана.
     */
    private void createIntenseFogEffect(Player player) {
        // Сильная слепота
        player.addPotionEffect(new PotionEffect(
            PotionEffectType.BLINDNESS,
            100, // 5 секунд
            1,
            false,
            false
        ));

        // Создаем плотный и движущийся туман из particles
        createSuperIntenseParticleFog(player);
    }

    /**
     * Создает простой туман из SMOKE партиклов вокруг игрока.
     */
    private void createParticleFog(Player player) {
        Location playerLoc = player.getLocation();

        for (int i = 0; i < 20; i++) {
            // The points land within ±4 blocks on X and Z and 0–3 blocks above the player.
            Location fogLoc = playerLoc.clone().add(
                (Math.random() - 0.5) * 8,
                Math.random() * 3,
                (Math.random() - 0.5) * 8
            );
            playerLoc.getWorld().spawnParticle(Particle.SMOKE, fogLoc, 5, 0.5, 0.5, 0.5, 0.01);
        }
    }

    /**
     * Создает погодный эффект (белый пепел и души).
     */
    private void createWeatherEffect(Player player) {
        Location playerLoc = player.getLocation();

        // Создаем плавные частицы белого пепла и душ
        playerLoc.getWorld().spawnParticle(Particle.WHITE_ASH,
            playerLoc.clone().add(0, 2, 0), 15, 3, 1, 3, 0.02);
        playerLoc.getWorld().spawnParticle(Particle.SOUL,
            playerLoc.clone().add(0, 1, 0), 8, 2, 2, 2, 0.01);
    }

    /**
     * Создает интенсивный эффект бури с эпичными партиклами.
     */
    private void createStormEffect(Player player) {
        Location playerLoc = player.getLocation();
        World world = playerLoc.getWorld();

        // Яркие белые частицы - как пепел из ада
        world.spawnParticle(Particle.WHITE_ASH,
            playerLoc.clone().add(0, 3, 0), 30, 5, 2, 5, 0.05);

        // Тяжелый дым - туман
        world.spawnParticle(Particle.DUST,
            playerLoc.clone().add(0, 4, 0), 25, 4, 1, 4, 0,
            new Particle.DustOptions(Color.GRAY, 1.5f));

        // Множественные эффекты
        for (int i = 0; i < 15; i++) {
            // The 15 ash points sit 3–8 blocks above the player's starting spot, within ±5
            // horizontally. They appear at delays of 0, 2, … 28 ticks.
            final Location ashLoc = playerLoc.clone().add(
                (Math.random() - 0.5) * 10,
                Math.random() * 5 + 3,
                (Math.random() - 0.5) * 10
            );
            new BukkitRunnable() {
                @Override
                public void run() {
                    world.spawnParticle(Particle.WHITE_ASH, ashLoc, 1, 0.1, 0.1, 0.1, 0.01);
                }
            }.runTaskLater(plugin, i * 2L);
        }
    }

    /**
     * Проверяет, видит ли игрок Геробрина без препятствий.
     */
    private boolean hasLineOfSight(Location from, Location to) {
        // Простая проверка line of sight - рейтрейсинг
        World world = from.getWorld();
        Vector direction = to.toVector().subtract(from.toVector());

        double distance = direction.length();
        direction.normalize();

        // Проверяем каждые 0.5 блока
        double step = 0.5;
        // Samples start at one step and stop before the full distance, so the endpoints are never
        // tested. A 10-block ray checks 19 points, from 0.5 to 9.5.
        for (double d = step; d < distance; d += step) {
            Location checkLoc = from.clone().add(direction.clone().multiply(d));
            Block block = world.getBlockAt(checkLoc);

            // Если встречаем блок - видимость заблокирована
            if (!isTransparent(block.getType())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Проверяет, прозрачен ли блок (не препятствует видимости).
     */
    private boolean isTransparent(Material material) {
        // This is an allow-list. Every material not named here, including solid blocks and
        // anything else, counts as blocking the view.
        return material == Material.AIR ||
               material == Material.VOID_AIR ||
               material == Material.CAVE_AIR ||
               material == Material.GLASS ||
               material == Material.WHITE_STAINED_GLASS ||
               material == Material.ORANGE_STAINED_GLASS ||
               material == Material.MAGENTA_STAINED_GLASS ||
               material == Material.LIGHT_BLUE_STAINED_GLASS ||
               material == Material.YELLOW_STAINED_GLASS ||
               material == Material.LIME_STAINED_GLASS ||
               material == Material.PINK_STAINED_GLASS ||
               material == Material.GRAY_STAINED_GLASS ||
               material == Material.LIGHT_GRAY_STAINED_GLASS ||
               material == Material.CYAN_STAINED_GLASS ||
               material == Material.PURPLE_STAINED_GLASS ||
               material == Material.BLUE_STAINED_GLASS ||
               material == Material.BROWN_STAINED_GLASS ||
               material == Material.GREEN_STAINED_GLASS ||
               material == Material.RED_STAINED_GLASS ||
               material == Material.BLACK_STAINED_GLASS ||
               material == Material.TINTED_GLASS ||
               material == Material.GLASS_PANE ||
               material == Material.WHITE_STAINED_GLASS_PANE ||
               material == Material.ORANGE_STAINED_GLASS_PANE ||
               material == Material.MAGENTA_STAINED_GLASS_PANE ||
               material == Material.LIGHT_BLUE_STAINED_GLASS_PANE ||
               material == Material.YELLOW_STAINED_GLASS_PANE ||
               material == Material.LIME_STAINED_GLASS_PANE ||
               material == Material.PINK_STAINED_GLASS_PANE ||
               material == Material.GRAY_STAINED_GLASS_PANE ||
               material == Material.LIGHT_GRAY_STAINED_GLASS_PANE ||
               material == Material.CYAN_STAINED_GLASS_PANE ||
               material == Material.PURPLE_STAINED_GLASS_PANE ||
               material == Material.BLUE_STAINED_GLASS_PANE ||
               material == Material.BROWN_STAINED_GLASS_PANE ||
               material == Material.GREEN_STAINED_GLASS_PANE ||
               material == Material.RED_STAINED_GLASS_PANE ||
               material == Material.BLACK_STAINED_GLASS_PANE ||
               material == Material.SHORT_GRASS ||
               material == Material.TALL_GRASS ||
               material == Material.FERN ||
               material == Material.LARGE_FERN ||
               material == Material.DEAD_BUSH ||
               material == Material.SEAGRASS ||
               material == Material.TALL_SEAGRASS ||
               material == Material.KELP ||
               material == Material.KELP_PLANT ||
               material == Material.WHEAT ||
               material == Material.CARROTS ||
               material == Material.POTATOES ||
               material == Material.BEETROOTS ||
               material == Material.SWEET_BERRY_BUSH ||
               material == Material.BAMBOO ||
               material == Material.SUGAR_CANE ||
               material == Material.CACTUS ||
               material == Material.OAK_LEAVES ||
               material == Material.SPRUCE_LEAVES ||
               material == Material.BIRCH_LEAVES ||
               material == Material.JUNGLE_LEAVES ||
               material == Material.ACACIA_LEAVES ||
               material == Material.DARK_OAK_LEAVES ||
               material == Material.CHERRY_LEAVES ||
               material == Material.MANGROVE_LEAVES ||
               material == Material.AZALEA_LEAVES ||
               material == Material.FLOWERING_AZALEA_LEAVES ||
               material == Material.BARRIER ||
               material == Material.STRUCTURE_VOID ||
               material == Material.LIGHT ||
               material == Material.WATER ||
               material == Material.ICE ||
               material == Material.PACKED_ICE ||
               material == Material.BLUE_ICE ||
               material == Material.FROSTED_ICE ||
               material == Material.COBWEB ||
               material == Material.VINE ||
               material == Material.LADDER ||
               material == Material.SCAFFOLDING;
    }

    /**
     * Создает эффект интенсивного тумана для устрашения.
     */
    private void createIntenseParticleFog(Player player) {
        Location playerLoc = player.getLocation();
        World world = playerLoc.getWorld();

        // МАССИВНЫЙ эпичный туман - многие слои частиц с РАЗНЫМИ типами
        for (int i = 0; i < 40; i++) {
            // The 40 spots fall within ±6 blocks horizontally and 0–4 blocks up, around where the
            // player stood when this was called.
            Location fogLoc = playerLoc.clone().add(
                (Math.random() - 0.5) * 12,
                Math.random() * 4,
                (Math.random() - 0.5) * 12
            );
            // Множественные слои - дым, пепел, и пыль
            world.spawnParticle(Particle.SMOKE, fogLoc, 8, 1.0, 1.0, 1.0, 0.02);
            world.spawnParticle(Particle.WHITE_ASH, fogLoc, 5, 0.8, 0.8, 0.8, 0.01);
            world.spawnParticle(Particle.DUST, fogLoc, 3, 0.5, 0.5, 0.5, 0,
                new Particle.DustOptions(Color.GRAY, 1.2f));
        }

        // Движущийся туман вокруг игрока
        new BukkitRunnable() {
            int cycles = 0;
            @Override
            public void run() {
                // Four emitting runs, 5 ticks apart, cover about 15 ticks. The run stops early if
                // the player leaves. Positions follow the player's current location, but the world
                // stays the one captured at the start.
                if (cycles >= 4 || !player.isOnline()) {
                    cancel();
                    return;
                }

                for (int i = 0; i < 15; i++) {
                    Location fogLoc = player.getLocation().add(
                        (Math.random() - 0.5) * 10,
                        Math.random() * 3,
                        (Math.random() - 0.5) * 10
                    );
                    world.spawnParticle(Particle.SMOKE, fogLoc, 3, 0.5, 0.5, 0.5, 0.01);
                }

                cycles++;
            }
        }.runTaskTimer(plugin, 0L, 5L);
    }

    private void createSuperIntenseParticleFog(Player player) {
        Location playerLoc = player.getLocation();
        World world = playerLoc.getWorld();

        // ЭПИЧЕСКИ МАССИВНЫЙ туман - МНОЖЕСТВЕННЫЕ слои
        for (int i = 0; i < 80; i++) {
            // The 80 spots fall within ±7.5 blocks horizontally and 0–5 blocks above the player's
            // starting position.
            Location fogLoc = playerLoc.clone().add(
                (Math.random() - 0.5) * 15,
                Math.random() * 5,
                (Math.random() - 0.5) * 15
            );
            // Множественные мощные слои партиклов
            world.spawnParticle(Particle.SMOKE, fogLoc, 12, 1.5, 1.5, 1.5, 0.05);
            world.spawnParticle(Particle.WHITE_ASH, fogLoc, 10, 1.2, 1.2, 1.2, 0.03);
            world.spawnParticle(Particle.DUST, fogLoc, 8, 1.0, 1.0, 1.0, 0,
                new Particle.DustOptions(Color.fromRGB(64, 64, 64), 1.5f));
        }

        // ОГРОМНЫЙ движущийся эпический туман
        new BukkitRunnable() {
            int cycles = 0;
            @Override
            public void run() {
                // Twenty runs 5 ticks apart last about 100 ticks. This matches the 100-tick
                // blindness set in createIntenseFogEffect.
                if (cycles >= 20 || !player.isOnline()) {
                    cancel();
                    return;
                }

                // Частицы каждого цикла - МАССИВНЫЙ ПЛОТНЫЙ ТУМАН
                for (int i = 0; i < 25; i++) {
                    Location fogLoc = player.getLocation().add(
                        (Math.random() - 0.5) * 12,
                        Math.random() * 4,
                        (Math.random() - 0.5) * 12
                    );
                    // Множественные слои
                    world.spawnParticle(Particle.SMOKE, fogLoc, 5, 0.8, 0.8, 0.8, 0.02);
                    world.spawnParticle(Particle.WHITE_ASH, fogLoc, 3, 0.6, 0.6, 0.6, 0.01);
                    // КАЖДЫЙ цикл - добавляем дополнительный слой
                    world.spawnParticle(Particle.DUST, fogLoc, 2, 0.5, 0.5, 0.5, 0,
                        new Particle.DustOptions(Color.GRAY, 1.0f));
                }

                cycles++;
            }
        }.runTaskTimer(plugin, 0L, 5L);
    }
}
