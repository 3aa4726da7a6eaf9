class ListenerSpec {
}
