package uh

import entities.Competition
import model.SportItem

/** Competitions and the sports to pair them with. */
data class SeasonsAndTeams(val competitions: List<Competition>, val sports: List<SportItem>)
