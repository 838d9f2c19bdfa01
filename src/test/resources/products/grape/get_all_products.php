{"success":1,"products":[
{"uid":"7","name":"puzzle.png","url":"market://details?id=com.example.puzzle","appname":"Puzzle","icontype":"1"},
{"uid":"2","name":"cards.png","url":"market://details?id=com.example.cards","appname":"Cards","icontype":"1"},
{"uid":"9","name":"banner.png","url":"market://details?id=com.example.banner","appname":"Banner","icontype":"0"},
{"uid":"1","name":"self.png","url":"market://details?id=com.birthday.songmaker.bdphotoframe","appname":"Self","icontype":"1"},
{"uid":"3","name":"quiz.png","url":"market://details?id=com.example.quiz","appname":"Quiz","icontype":"1"}
]}
