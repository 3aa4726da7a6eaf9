// the server polls a chart's value; this holds its interval and the time of the newest value
class Poller {
	int interval; // seconds
	double currentTime = 0;
}
