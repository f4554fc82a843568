package unnamed

/**
 * One loud column (index, height in run, position in start) or one run of such columns joined by
 * WaveformView.autoSelectRange (run = joins counted, start..end its extent).
 */
class Marker(val index: Int, val run: Int, val start: Int, val end: Int)
