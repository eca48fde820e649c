/*
 * An empty event; posting it makes MissionPlayerFragment rebuild today's missions.
 */
package com.obrivel.event;

public class RefreshMissions {
}
