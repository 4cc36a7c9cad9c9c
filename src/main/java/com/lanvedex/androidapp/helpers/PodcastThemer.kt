/*
 * Declares PodcastThemer as a class with no members of its own.
 */
package com.lanvedex.androidapp.helpers

class PodcastThemer
