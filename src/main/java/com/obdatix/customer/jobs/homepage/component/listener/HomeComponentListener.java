package com.obdatix.customer.jobs.homepage.component.listener;

/** The home screen that hosts the feed's sections (its head gets it). */
public interface HomeComponentListener {
}
