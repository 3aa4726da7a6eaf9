class StateSpec {
}
