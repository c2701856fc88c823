package no.calnovan.pro.data.api.results

/**
 * Common base of API result types
 */
sealed class Data
