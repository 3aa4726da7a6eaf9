// what BaseDialog is given
class ChartConfig {
}
